/*
 * Static helpers that show or hide the soft keyboard and report keyboard height changes for a
 * window. Showing focuses the target view first, and hiding uses the window token of the focused
 * view or the decor view. Height tracking puts a global-layout listener on the decor view and
 * keeps it in a view tag so it can be found and removed later.
 */
package com.ralratro.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.ralratro.app.common.App;

/**
 * 软键盘工具类
 */
public final class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * 监听器保存在 DecorView 的 tag 上，注销时取回
     */
    private static final int TAG_SOFT_INPUT_LISTENER = -8;

    private static InputMethodManager getManager(Context context) {
        // Falls back to the application instance when no context is given, so callers that pass
        // null still get a manager.
        return (InputMethodManager) (context != null ? context : App.getInstance()).getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 弹出软键盘，view 获得焦点后输入内容
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The view must accept focus, including in touch mode, before the input method will attach
        // to it.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        getManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 弹出软键盘；Activity 上盖着对话框等窗口时，软键盘弹给当前获得焦点的窗口
     */
    @SuppressWarnings("deprecation")
    public static void showSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focusView = activity.getCurrentFocus();
        // Without window focus, as when a dialog window is on top, the keyboard is toggled instead
        // and goes to whichever window holds focus.
        if (activity.hasWindowFocus() && focusView != null) {
            showSoftInput(focusView);
        } else {
            getManager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 收起 view 所在窗口的软键盘
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Only the window token is used, so any view of the window works here.
        getManager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 收起 Activity 的软键盘
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still carries the activity's window token.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    /**
     * 监听软键盘高度变化，收起时高度为 0；同一窗口再次注册会替换之前的监听
     */
    public static void registerSoftInputChangedListener(final Window window, final OnSoftInputChangedListener listener) {
        if (window == null || listener == null) {
            return;
        }
        // Removing first keeps at most one listener per window, so repeated registration does not
        // stack callbacks.
        unregisterSoftInputChangedListener(window);
        final View decorView = window.getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts from the current height, so the first callback fires only on a real change
            // and not on the first layout pass.
            private int lastHeight = getSoftInputHeight(decorView);

            @Override
            public void onGlobalLayout() {
                int height = getSoftInputHeight(decorView);
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onSoftInputChanged(height);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Stored on the decor view so that unregistering can find this anonymous listener without
        // the caller keeping it.
        decorView.setTag(TAG_SOFT_INPUT_LISTENER, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        Object tag = decorView.getTag(TAG_SOFT_INPUT_LISTENER);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            // Clearing the tag makes a second unregister do nothing.
            decorView.setTag(TAG_SOFT_INPUT_LISTENER, null);
        }
    }

    /**
     * 窗口底部被遮住的高度；不超过屏幕高度 1/5 的（导航栏）按 0 算
     */
    private static int getSoftInputHeight(View decorView) {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: a root height of 2000 and a visible frame bottom of 1200 give 800, which is
        // above 2000 / 5 = 400, so 800 is returned; a bottom of 1880 gives 120, which counts as no
        // keyboard.
        int height = decorView.getRootView().getHeight() - rect.bottom;
        return height > decorView.getRootView().getHeight() / 5 ? height : 0;
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
