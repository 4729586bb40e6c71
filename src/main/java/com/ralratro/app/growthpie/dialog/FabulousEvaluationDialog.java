/*
 * A popup that puts the given text into a label at construction time and offers two tappable
 * areas. Each area runs the caller's handler and then dismisses the popup.
 */
package com.ralratro.app.growthpie.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BasePopupWindow;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class FabulousEvaluationDialog extends BasePopupWindow {
    public FabulousEvaluationDialog(Context context, String clockingInTime) {
        // The label is looked up right after super(context), so the base class must already have
        // inflated the layout by then.
        super(context);

        ((TextView) findViewById(R.id.tv_dialog_fabulous)).setText(clockingInTime);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fabulous_evaluation;
    }

    @Override
    protected void initView() {

    }

    /**
     * Each call replaces the click handler on that area; the popup dismisses after a tap even when
     * onClickListener is null.
     */
    public void setFabulousClickListener(final View.OnClickListener onClickListener) {
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_fabulous_evaluation_fabulous), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                dismiss();
            }
        });
    }


    /**
     * Follows the same pattern for the second area: the handler, if any, runs first and the popup
     * always closes.
     */
    public void setEvaluationClickListener(final View.OnClickListener onClickListener) {
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_fabulous_evaluation), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                dismiss();
            }
        });
    }
}
