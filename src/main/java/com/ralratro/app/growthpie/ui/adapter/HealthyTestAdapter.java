/*
 * Renders each health question as a title and a radio group built from its options, with an
 * optional sub-option list and a supplementary text field. Sub-option checks collect into a
 * per-bind list, and typed text is written into that list's other-input entry. Checking a radio
 * option sends the listener a SelectAnswerBean with the question id, the checked option id and,
 * for the first option only, that list. Holders are made non-recyclable, so each bind keeps its
 * own views and captured state.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ChildOptionData;
import com.ralratro.app.growthpie.bean.HealthyQuestion;
import com.ralratro.app.growthpie.bean.OptionData;
import com.ralratro.app.growthpie.bean.SelectAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class HealthyTestAdapter extends BaseQuickAdapter<HealthyQuestion> {

    private OnCheckClickListener onCheckClickListener;

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_test_item;
    }

    @Override
    protected void cover(final BaseQuickViewHolder holder, final HealthyQuestion item, final int position) {
        // Keeps RecyclerView from handing this holder to another question while it holds the
        // listeners and list captured below.
        holder.setIsRecyclable(false);
        // The list is created fresh on every bind, so earlier sub-option selections are gone when
        // a question is bound again.
        final List<ChildOptionData> mSelecctChildOptionList = new ArrayList<>();//所有小问题答案的总和
        // A one-element array lets the anonymous listeners below share and replace the reference
        // to the other-input sub-option.
        final ChildOptionData[] otherInput = new ChildOptionData[1];

        final TextView title = (TextView) holder.findViewById(R.id.tv_title);
        RadioGroup rg_menu = (RadioGroup) holder.findViewById(R.id.rg_menu);
        RadioButton rb_menu;
        final BaseQuickRecyclerView rv_option = (BaseQuickRecyclerView) holder.findViewById(R.id.rv_option);
        rv_option.setVisibility(View.GONE);
        final ClearEditText et_buchong = (ClearEditText) holder.findViewById(R.id.et_buchong);
        // The buttons are rebuilt on each bind. Each button's id is set to its option id, which is
        // how the checked id maps back to an option.
        rg_menu.removeAllViews();
        for (int i = 0; i < item.getOptionList().size(); i++) {
            rb_menu = (RadioButton) View.inflate(mContext, R.layout.item_answer_view, null);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rb_menu.setLayoutParams(rlp);
            rb_menu.setText(item.getOptionList().get(i).getAnswerName());
            rb_menu.setId(item.getOptionList().get(i).getOptionId());
            // Only the first button carries a tag, holding its option id, and the checked-change
            // listener compares against it.
            if (i == 0) {
                //有多选的
                rb_menu.setTag(item.getOptionList().get(i).getOptionId());
            }
            rg_menu.addView(rb_menu);
            // Each option with sub-options attaches its own nested adapter to the single rv_option
            // view. If several options have sub-options, the one attached last is the one
            // displayed.
            if (item.getOptionList().get(i).getChildOption().size() > 0) {
                //有多选
                HealthyTestOptionAdapter childAdapter = new HealthyTestOptionAdapter();
                childAdapter.update(item.getOptionList().get(i).getChildOption());
                childAdapter.setOnCheckClickListener(new HealthyTestOptionAdapter.OnCheckClickListener() {
                    @Override
                    public void onCheckChange(ChildOptionData childOptionData, boolean state, boolean getOtherInput) {
                        if (getOtherInput) {
                            otherInput[0] = childOptionData;
                        }
                        // The field shows only when the other-input sub-option is checked. Any
                        // other callback hides it, including a check on an ordinary sub-option.
                        if (getOtherInput && state) {
                            //点击了其他输入
                            et_buchong.setVisibility(View.VISIBLE);
                        } else {
                            et_buchong.setVisibility(View.GONE);

                        }
                        //1.选中 2.未选中
                        //将小问题的答案放到都有的集合里
                        if (mSelecctChildOptionList.size() > 0) {
                            //有值，添加或者删除数据
                            if (state) {
                                // When the list already has entries, a checked sub-option is
                                // appended and an unchecked one is removed by matching sub-option
                                // id. When the list is empty, the incoming entry is added whether
                                // it was checked or not.
                                mSelecctChildOptionList.add(childOptionData);
                            } else {
                                //从原来的集合中找到改值，删除
                                for (int i = 0; i < mSelecctChildOptionList.size(); i++) {
                                    if (mSelecctChildOptionList.get(i).getChildOptionId() == childOptionData.getChildOptionId()) {
                                        mSelecctChildOptionList.remove(i);
                                    }
                                }
                            }
                        } else {
                            //无值，添加都集合
                            mSelecctChildOptionList.add(childOptionData);
                        }
                        LogUtils.d("mSelecctChildOptionList==" + new Gson().toJson(mSelecctChildOptionList));

                    }
                });
                rv_option.setAdapter(childAdapter);
            }
        }
        // Typed text overwrites the answer text of the selected other-input sub-option.
        et_buchong.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int i1, int i2) {
                //替换其他补充的文字
                for (ChildOptionData mSelecctChildOption : mSelecctChildOptionList) {
                    if (otherInput[0] != null && mSelecctChildOption.getChildOptionId() == otherInput[0].getChildOptionId()) {
                        mSelecctChildOption.setAnswerText(text.toString());
                    }
                }

            }
        });

        title.setText(item.getQuestionName());
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedid) {

                // The sub-option list is toggled only when the first option has sub-options. It
                // shows when the checked id equals the tag on the first button and hides
                // otherwise.
                if (item.getOptionList().get(0).getChildOption().size() > 0) {
                    if ((int) radioGroup.getChildAt(0).getTag() == checkedid) {
                        rv_option.setVisibility(View.VISIBLE);
                    } else {
                        rv_option.setVisibility(View.GONE);
                    }
                }
                if (onCheckClickListener != null) {
                    //返回答案
                    SelectAnswerBean selectAnswerBean = new SelectAnswerBean();
                    selectAnswerBean.setQuestionId(item.getId());
                    selectAnswerBean.setOptionId(checkedid);
                    // For the first option the live list is passed, not a copy, so later sub-option
                    // changes also appear in a bean already reported.
                    if (item.getOptionList().get(0).getOptionId() == checkedid) {
                        selectAnswerBean.setChildOption(mSelecctChildOptionList);
                    } else {
                        // Any other option reports a new empty list, so no sub-option answers go
                        // with it.
                        selectAnswerBean.setChildOption(new ArrayList<ChildOptionData>());
                    }
                    onCheckClickListener.onCheckChange(item, selectAnswerBean);
                }
            }
        });
    }

    public interface OnCheckClickListener {
        void onCheckChange(HealthyQuestion healthyQuestion, SelectAnswerBean selectAnswerBean);
    }
}
