/*
 * Binds one health-questionnaire question per row, drawing a radio button for each option and
 * reporting every option change through OnCheckClickListener as a SelectAnswerBean. Options that
 * have child options get a nested HealthyTestOptionAdapter of checkboxes inside rv_option. A list
 * created on each bind collects the checked child options. That list is shared by the checkbox
 * callback, the extra-text listener and the radio listener. The radio listener shows rv_option
 * only while the first option is checked. Because the list is rebuilt on every bind, rebinding a
 * row starts its child selections empty.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ChildOptionData;
import com.ralratro.app.growthpie.bean.HealthyQuestion;
import com.ralratro.app.growthpie.bean.OptionData;
import com.ralratro.app.growthpie.bean.SelectAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class HealthyTestAdapter2 extends BaseQuickAdapter<HealthyQuestion, BaseViewHolder> {
    private OnCheckClickListener onCheckClickListener;
    public HealthyTestAdapter2(int layoutResId, List<HealthyQuestion> data) {
        super(layoutResId, data);
    }

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthyQuestion item) {
        // The holder is excluded from recycling, so the buttons and listeners built here are never
        // reused for a different question.
        helper.setIsRecyclable(false);
        // The same list instance goes into each SelectAnswerBean, so child checks made after an
        // option change still appear in beans already handed to the listener.
        List<ChildOptionData> mSelecctChildOptionList=new ArrayList<>();
        TextView tv_title = helper.getView(R.id.tv_title);
        RadioGroup rg_menu = helper.getView(R.id.rg_menu);
        BaseQuickRecyclerView rv_option=helper.getView(R.id.rv_option);
        // The list starts hidden on each bind; only the radio listener below can show it.
        rv_option.setVisibility(View.GONE);
        ClearEditText et_buchong = helper.getView(R.id.et_buchong);
        // Removes the buttons left from an earlier bind before adding new ones.
        rg_menu.removeAllViews();
        for (int i = 0; i < item.getOptionList().size(); i++) {
            RadioButton radioButton = (RadioButton) View.inflate(getContext(), R.layout.item_answer_view, null);
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            radioButton.setText(item.getOptionList().get(i).getAnswerName());
            // The option id doubles as the view id, so checkedId in the group listener is an
            // option id that can be passed straight into SelectAnswerBean.
            radioButton.setId(item.getOptionList().get(i).getOptionId());
            radioButton.setChecked(item.getOptionList().get(i).isChoosed());
            // Only the first button carries a tag, its option id. The radio listener compares the
            // checked id against this tag.
            if (i==0){
                radioButton.setTag(item.getOptionList().get(i).getOptionId());
            }
            rg_menu.addView(radioButton);
            // If more than one option has child options, each loop pass replaces rv_option's
            // adapter, so the last such option's adapter is the one shown.
            if (item.getOptionList().get(i).getChildOption().size()>0){
                HealthyTestOptionAdapter healthyTestOptionAdapter=new HealthyTestOptionAdapter();
                healthyTestOptionAdapter.update(item.getOptionList().get(i).getChildOption());
                healthyTestOptionAdapter.setOnCheckClickListener(new HealthyTestOptionAdapter.OnCheckClickListener() {
                    @Override
                    public void onCheckChange(ChildOptionData data, boolean b, boolean isOther) {
                        // The text field shows only while the "其他补充" child is checked; any other
                        // check change hides it. The tag keeps that exact data object so the text
                        // listener can find it in the list.
                        if (isOther&&b){
                            et_buchong.setVisibility(View.VISIBLE);
                            et_buchong.setTag(data);
                        }else {
                            et_buchong.setVisibility(View.GONE);
                        }
                        // When the list is empty, the entry is added whatever the checked state
                        // is. Otherwise a check adds it and an uncheck removes it.
                        if (mSelecctChildOptionList.size() > 0) {
                            if (b) {
                                mSelecctChildOptionList.add(data);
                            } else {
                                // Entries are matched by child option id here, because each toggle
                                // delivers a newly built ChildOptionData.
                                for (int j = 0; j < mSelecctChildOptionList.size(); j++) {
                                    if (mSelecctChildOptionList.get(j).getChildOptionId()==data.getChildOptionId()) {
                                        mSelecctChildOptionList.remove(j);
                                    }
                                }
                            }
                        } else {
                            mSelecctChildOptionList.add(data);
                        }
                        LogUtils.d("mSelecctChildOptionList"+"=="+new Gson().toJson(mSelecctChildOptionList));
                    }
                });
                rv_option.setAdapter(healthyTestOptionAdapter);
            }
        }

        // Typed text replaces the answer text of the selected entry that the "其他补充" check added.
        et_buchong.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                for ( ChildOptionData mChildOption : mSelecctChildOptionList) {
                    if (mChildOption == et_buchong.getTag()) {
                        mChildOption.setAnswerText(cs.toString());
                    }
                }
            }
        });
        tv_title.setText(item.getQuestionName());
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Visibility is touched only when the first option has children. For example, with
                // option ids 5 and 6 where option 5 has children, checking 5 shows the list and
                // checking 6 hides it.
                if (item.getOptionList().get(0).getChildOption().size()>0) {
                    // The tag was stored as the Integer option id in the loop, so the cast unboxes
                    // it for comparison with checkedId.
                    if ((int)group.getChildAt(0).getTag() == checkedId) {
                        rv_option.setVisibility(View.VISIBLE);
                    }else {
                        rv_option.setVisibility(View.GONE);
                    }
                }
                if (onCheckClickListener != null) {
                    // A new bean is built for each change and carries the question id, the checked
                    // option id and the shared child list.
                    SelectAnswerBean selectAnswerBean = new SelectAnswerBean();
                    selectAnswerBean.setQuestionId(item.getId());
                    selectAnswerBean.setOptionId(checkedId);
                    selectAnswerBean.setChildOption(mSelecctChildOptionList);
                    onCheckClickListener.onCheckChange(item,selectAnswerBean);
                }
            }
        });
    }
    /**
     * Receives the question together with the answer bean each time the checked option changes.
     */
    public interface OnCheckClickListener {
        void onCheckChange( HealthyQuestion question,SelectAnswerBean selectAnswerBean);
    }
}
