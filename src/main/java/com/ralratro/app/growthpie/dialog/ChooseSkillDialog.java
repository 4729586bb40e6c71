/*
 * Lists backpack skill fragments in a recycler view and hands a chosen entry back to the caller.
 * initView builds the adapter and its item click handler. setData then pushes the list into that
 * adapter, so it must run after initView or the list is silently dropped. A click counts only when
 * the entry has at least five pieces: the listener then receives it and the dialog closes.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FragmentListBean;
import com.ralratro.app.growthpie.ui.adapter.ChooseSkillAdapter;

import java.util.List;

/**
 * <p>Description: 背包技能选择 <p>
 */
public class ChooseSkillDialog extends BaseDialog {

    private BaseQuickRecyclerView rv_List;
    private ChooseSkillAdapter mAdapter;
    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_skill;
    }

    @Override
    protected void initView() {
        rv_List = (BaseQuickRecyclerView) findViewById(R.id.rv_List);
        mAdapter = new ChooseSkillAdapter();
        rv_List.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FragmentListBean.FragmentListData>() {
            @Override
            public void onItemClick(View view, FragmentListBean.FragmentListData data, int position) {
                // Without a listener a click does nothing, not even dismissing. An entry with
                // count 4 shows the shortage toast and keeps the dialog open, while a count of 5
                // or more is passed on and closes the dialog.
                if (null != onBtnClickListener) {
                    if (data.getCount() < 5) {
                        ToastUtils.show("数量不足，无法合成！");
                        return;
                    }
                    onBtnClickListener.onChoose(data);
                    dismiss();
                }
            }
        });
    }

    public void setData(List<FragmentListBean.FragmentListData> list) {
        if (null != mAdapter) {
            mAdapter.update(list);
        }
    }

    public interface OnBtnClickListener {
        void onChoose(FragmentListBean.FragmentListData data);
    }
}
