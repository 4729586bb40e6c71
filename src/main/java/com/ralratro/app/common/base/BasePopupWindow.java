/*
 * A PopupWindow base that sets itself up from overridable hooks in its constructor. It applies the
 * animation style and outside touch, then the width and height, then inflates getLayoutId, runs
 * initView and sets the inflated view as content. Each show override and dismiss call the
 * PopupWindow method first. Then, when isSetDefaultAnim is true, they animate the top activity
 * window's alpha between 1.0 and getDimAmount. The hooks run inside the superclass constructor, so
 * overrides must not read fields that a subclass constructor assigns.
 */
package com.ralratro.app.common.base;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralratro.app.common.App;

public abstract class BasePopupWindow extends PopupWindow {

    /**
     * Inflated content root; findViewById searches it, so it is assigned before initView runs.
     */
    private View mView;
    private static final float DEFAULT_DIMAMOUNT = 0.49f;

    protected Context mContext;

    public BasePopupWindow() {
        this(App.getInstance().getTopActivity());
    }

    public BasePopupWindow(Context context) {
        mContext = context;
        initBasePopupWindow();
    }

    private void initBasePopupWindow() {
        if (isSetDefaultAnim()) {
            setAnimationStyle(setDefaultAnim());
        }
        setOutsideTouchable(isCancelableOutside());

        // A positive pixel size wins; WRAP_CONTENT (-2) and FILL_PARENT (-1) are not positive, so
        // they fall through to the match-parent flag. Example: getDialogWidth returning 600 gives
        // width 600, while the default with isWidthMatchParent true gives FILL_PARENT.
        if (getDialogWidth() > 0) {
            setWidth(getDialogWidth());
        } else if (isWidthMatchParent() == false) {
            setWidth(LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(LayoutParams.FILL_PARENT);
        }
        if (getDialogHeight() > 0) {
            setHeight(getDialogHeight());
        } else if (isHeightMatchParent() == false) {
            setHeight(LayoutParams.WRAP_CONTENT);
        } else {
            setHeight(LayoutParams.FILL_PARENT);
        }
        // Inflated with a null parent, so the layout root's own layout params are not applied.
        mView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        initView();
        setContentView(mView);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected <T extends View> T findViewById(int resId) {
        return mView.findViewById(resId);
    }

    protected int getDialogWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    protected boolean isSetDefaultAnim() {
        return true;
    }

    protected boolean isCancelableOutside() {
        return true;
    }

    protected boolean isWidthMatchParent() {
        return false;
    }

    protected boolean isHeightMatchParent() {
        return false;
    }

    protected int setDefaultAnim() {
        return android.R.style.Animation_Dialog;
    }

    @Override
    public void setContentView(View contentView) {
        // A null view is ignored, leaving any earlier content in place.
        if (contentView != null) {
            // Measures at natural size so the measured width and height are known before the
            // window is shown.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            addKeyListener(contentView);
            super.setContentView(contentView);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown before the dim animation starts; the animation changes the activity
        // window, not the popup.
        super.showAtLocation(parent, gravity, x, y);
        if (isSetDefaultAnim()) {
            showAnimator().start();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (isSetDefaultAnim()) {
            showAnimator().start();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        super.showAsDropDown(anchor, xOff, yOff);
        if (isSetDefaultAnim()) {
            showAnimator().start();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        super.showAsDropDown(anchor, xOff, yOff, gravity);
        if (isSetDefaultAnim()) {
            showAnimator().start();
        }
    }

    @Override
    public void dismiss() {
        // The popup closes at once; the 320 ms fade back to full alpha runs after it.
        super.dismiss();
        if (isSetDefaultAnim()) {
            dismissAnimator().start();
        }
    }

    private ValueAnimator showAnimator() {
        // Fades from full alpha to the dim amount over 360 ms; with the default 0.49, each frame
        // passes a value from 1.0 down to 0.49 to backgroundAlpha.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, getDimAmount());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                backgroundAlpha(progress);
            }
        });
        animator.setDuration(360);
        return animator;
    }

    private ValueAnimator dismissAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(getDimAmount(), 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                backgroundAlpha(progress);
            }
        });
        animator.setDuration(320);
        return animator;
    }

    public float getDimAmount() {
        return DEFAULT_DIMAMOUNT;
    }

    private void addKeyListener(View contentView) {
        if (contentView != null) {
            // The view must take focus to receive key events; back dismisses and is consumed,
            // other keys pass on.
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void showAtWindowCenter() {
        // Needs an Activity context, else the cast throws ClassCastException; centres on the decor
        // view with no offset.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void showAtLeftVerticalCenter(View anchor) {
        // Calls super.showAsDropDown directly, so no dim animation runs. Example: content 200x100
        // and anchor height 40 give xOff -200 and yOff -(140)/2 = -70, so the popup sits left of
        // the anchor with its centre level with the anchor's centre.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        super.showAsDropDown(anchor, -getContentView().getMeasuredWidth(), -(getContentView().getMeasuredHeight() + anchor.getHeight()) / 2, Gravity.START);
    }

    public void showAtLeft(View anchor) {
        // Also skips the dim animation; xOff moves left by the width plus a 10 px gap, and yOff of
        // minus the anchor height lifts the top from the anchor's bottom to its top.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        super.showAsDropDown(anchor, -getContentView().getMeasuredWidth() - 10, -anchor.getHeight(), Gravity.START);
    }

    public void backgroundAlpha(float a) {
        // Works on the top activity from App, not on mContext; FLAG_DIM_BEHIND is added on every
        // call.
        WindowManager.LayoutParams params = App.getInstance().getTopActivity().getWindow().getAttributes();
        params.alpha = a;
        App.getInstance().getTopActivity().getWindow().setAttributes(params);
        App.getInstance().getTopActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
