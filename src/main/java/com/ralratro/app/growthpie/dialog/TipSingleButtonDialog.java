/*
 * A single-button notice with an optional title, a close icon and chained setters. The views are
 * looked up and the click handlers set inside the constructors, and initView is left empty. The
 * confirm button calls its listener and then dismisses, while the close icon only dismisses.
 */
package com.ralratro.app.growthpie.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class TipSingleButtonDialog extends BaseDialog {
    private TextView tipTv;
    private TextView confirmTv;
    private TextView titleTv;

    private OnConfirmClickListener onConfirmClickListener;

    /**
     * Resolves the resource to text and delegates, so it behaves exactly like the String
     * constructor.
     */
    public TipSingleButtonDialog(int resId) {
        this(AppUtils.getIdString(resId));
    }

    /**
     * There is no explicit super call, so Java runs BaseDialog's no-argument constructor first.
     * The content is set before the confirm view is found, which works because setTipContent
     * touches only tipTv.
     */
    public TipSingleButtonDialog(String tip) {

        tipTv = (TextView) findViewById(R.id.tv_dialog_tip_single_button_no_title_content);
        titleTv = (TextView) findViewById(R.id.tv_dialog_single_button_tip_title);
        setTipContent(tip);
        confirmTv = (TextView) findViewById(R.id.tv_dialog_tip_single_button_no_title_confirm);
        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onConfirmClickListener) {
                    onConfirmClickListener.confirm();
                }
                dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_tip_single_button_no_title_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Same setup as the String constructor, except that the context is passed to BaseDialog first.
     */
    public TipSingleButtonDialog(Context context, String tip) {
        super(context);
        tipTv = (TextView) findViewById(R.id.tv_dialog_tip_single_button_no_title_content);
        titleTv = (TextView) findViewById(R.id.tv_dialog_single_button_tip_title);
        setTipContent(tip);
        confirmTv = (TextView) findViewById(R.id.tv_dialog_tip_single_button_no_title_confirm);
        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onConfirmClickListener) {
                    onConfirmClickListener.confirm();
                }
                dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_tip_single_button_no_title_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Null or empty titles are ignored, and the previous title stays.
     */
    public TipSingleButtonDialog setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        return this;
    }

    public TipSingleButtonDialog setDialogTitle(int resId) {
        return setDialogTitle(AppUtils.getIdString(resId));
    }

    /**
     * Also called from the constructors. Null or empty text keeps whatever the layout shows.
     */
    public TipSingleButtonDialog setTipContent(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            tipTv.setText(tip);
        }
        return this;
    }

    /**
     * The size is applied in sp: 16 gives 16sp, while 0 leaves the current size unchanged.
     */
    public TipSingleButtonDialog setTipContentTextSize(int size) {
        if (size != 0) {
            tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        return this;
    }

    public TipSingleButtonDialog setConfirmText(int resId) {
        return setConfirmText(AppUtils.getIdString(resId));
    }

    /**
     * Unlike the title and content setters, this has no empty check, so an empty string clears the
     * button text.
     */
    public TipSingleButtonDialog setConfirmText(String display) {
        confirmTv.setText(display);
        return this;
    }


    /**
     * Returns void, so it has to come last in a chain of the setters above.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void confirm();
    }

    /**
     * Left empty because the constructors already do all the view setup.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip_signle_button_;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }
}
