/*
 * Presents a bottom sheet with two configurable options and a cancel item, and reports which
 * option was picked by position. The dialog itself is the click listener for all three views.
 * onClick maps the view id to 0 for the first option or 1 for the second, then dismisses in every
 * case. The text setters return the dialog so calls can be chained.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * <p>Description: 底部两个选择项点击Dialog <p>
 */
public class DoubleChoicesDialog extends BaseDialog implements View.OnClickListener {

    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Looks the view up on each call rather than keeping it in a field.
     */
    public DoubleChoicesDialog setFirstText(String firstText) {
        TextView mFirstTv = (TextView) findViewById(R.id.tv_double_choices_item_first);
        mFirstTv.setText(firstText);
        return this;
    }

    public DoubleChoicesDialog setSecondText(String secondText) {
        TextView mSecondTv = (TextView) findViewById(R.id.tv_double_choices_item_second);
        mSecondTv.setText(secondText);
        return this;
    }

    public DoubleChoicesDialog setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_double_choices;
    }

    @Override
    protected void initView() {
        TextView tvFirst = (TextView) findViewById(R.id.tv_double_choices_item_first);
        TextView tvSecond = (TextView) findViewById(R.id.tv_double_choices_item_second);

        ViewUtils.setOnClickListener(tvFirst, this);
        ViewUtils.setOnClickListener(tvSecond, this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_double_choices_item_cancel), this);
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case, so it only reaches the dismiss below. A missing listener likewise
        // means a tap just closes the dialog.
        switch (v.getId()) {
            case R.id.tv_double_choices_item_first:
                if (null != onMenuItemClickListener) {
                    onMenuItemClickListener.onClick(0);
                }
                break;
            case R.id.tv_double_choices_item_second:
                if (null != onMenuItemClickListener) {
                    onMenuItemClickListener.onClick(1);
                }
                break;
        }
        dismiss();
    }


    public interface OnMenuItemClickListener {
        void onClick(int position);
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    /**
     * Anchored to the bottom at full width, with a 0.6 dim that is lighter than the review
     * dialog's 0.8.
     */
    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }
}
