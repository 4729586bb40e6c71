/*
 * Dialog base that sets up its whole window in the constructor, then calls initView: no title, the
 * subclass layout, outside-touch cancel, transparent background, gravity, dim, an optional
 * animation and the size. The hook methods therefore run during superclass construction, before
 * subclass field initializers, so overrides must not depend on subclass fields.
 */
package com.ralratro.app.common.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralratro.app.common.App;

/**
 * 弹窗基类：构造时装入 getLayoutId() 的布局并调用 initView()，布局就绪后即可调用子类的 setter.
 * 无参构造使用栈顶 Activity.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog() {
        // Uses the activity App tracks as top; getTopActivity returns null when no activity is
        // tracked.
        this(App.getInstance().getTopActivity());
    }

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isCancelableOutside());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(getGravity());
            window.setDimAmount(getDimAmount());
            // A value of 0 leaves the window's default animations untouched.
            if (getDialogAnimationRes() != 0) {
                window.setWindowAnimations(getDialogAnimationRes());
            }
            // On a 1080-pixel-wide display the non-full width is 1080 * 4 / 5 = 864 px; integer
            // division drops any fraction.
            WindowManager.LayoutParams lp = window.getAttributes();
            // 非全宽弹窗占屏宽的 4/5，内容按此宽度换行
            lp.width = isWidthMatchParent() ? WindowManager.LayoutParams.MATCH_PARENT
                    : context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            // MATCH_PARENT when isHeightMatchParent is true, otherwise getDialogHeight, which
            // defaults to WRAP_CONTENT.
            lp.height = isHeightMatchParent() ? WindowManager.LayoutParams.MATCH_PARENT : getDialogHeight();
            window.setAttributes(lp);
        }
        // Runs last, after setContentView, so findViewById and setText already work inside
        // initView.
        initView();
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setText(int id, int resId) {
        ((TextView) findViewById(id)).setText(resId);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected boolean isWidthMatchParent() {
        return false;
    }

    protected boolean isHeightMatchParent() {
        return false;
    }

    /**
     * 弹窗高度（px），默认自适应内容.
     */
    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public float getDimAmount() {
        return 0.5f;
    }

    protected boolean isCancelableOutside() {
        return true;
    }

    /**
     * 弹窗进出动画样式，0 为无动画.
     */
    protected int getDialogAnimationRes() {
        return 0;
    }
}
