/*
 * Adjusts the status and navigation bars of one activity through window flags and system UI
 * visibility flags. The activity is held weakly, and each method skips its work once it has been
 * collected. Setters return this for chaining; three of them replace the whole system UI
 * visibility value, so a later call overrides flags set by an earlier one. Bar colors can be
 * darkened by an alpha amount through calculateColor, and getStatusBarHeight reads the platform
 * height resource by reflection.
 */
package com.ralratro.app.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 状态栏工具类（沉浸式状态栏）
 */
public final class StatusBarUtils {

    /**
     * A weak reference lets the activity be garbage collected while this helper is still held.
     */
    private WeakReference<Activity> mActivity;

    private StatusBarUtils(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static StatusBarUtils newInstance(Activity activity) {
        return new StatusBarUtils(activity);
    }

    private Activity getActivity() {
        if (mActivity.get() != null) {
            return mActivity.get();
        }
        return null;
    }

    /**
     * 沉浸式状态栏
     */
    public StatusBarUtils setFullScreen() {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            // API 21+ hides the status bar and makes it transparent; API 19-20 can only add
            // FLAG_TRANSLUCENT_STATUS; below 19 nothing changes.
            if (Build.VERSION.SDK_INT >= 19) {
                if (Build.VERSION.SDK_INT >= 21) {
                    View decorView = window.getDecorView();
                    int option = View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    // setStatusBarColor only takes effect while the window draws system bar
                    // backgrounds.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    attributes.flags |= flagTranslucentStatus;
                    window.setAttributes(attributes);
                }
            }
        }
        return this;
    }

    /**
     * 设置状态栏字体图标为深色
     */
    public StatusBarUtils setNativeLightStatusBar(boolean statusBar) {
        if (getActivity() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            if (statusBar) {
                // The dark-icon flag exists only from API 23, so below it true leaves the flags
                // untouched; false keeps full-screen layout but drops the dark-icon flag.
                if (Build.VERSION.SDK_INT >= 23) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        return this;
    }

    /**
     * 设置状态栏字体图标为深色，不全屏布局
     */
    public StatusBarUtils setNativeLightStatusBarNotFullScreen(boolean statusBar) {
        if (getActivity() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            if (statusBar) {
                if (Build.VERSION.SDK_INT >= 23) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                // 0 clears every system UI flag, so layout returns to normal and icons lose the
                // dark setting.
                decorView.setSystemUiVisibility(0);
            }
        }
        return this;
    }

    /**
     * 更改状态栏颜色
     *
     * @param statusColor 颜色
     */
    public StatusBarUtils setStatusBarColor(int statusColor, int alpha) {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A translucent status bar ignores setStatusBarColor, so the translucent flags must be
            // cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // alpha 0 uses the color as given; any other value darkens it.
            if (alpha != 0) {
                statusColor = calculateColor(statusColor, alpha);
            }
            window.setStatusBarColor(statusColor);
        }
        return this;
    }


    public StatusBarUtils setNavigationBarColor(int navigationColor, int alpha) {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Same rule as setStatusBarColor: alpha 0 keeps the color, otherwise it is darkened.
            if (alpha != 0) {
                navigationColor = calculateColor(navigationColor, alpha);
            }
            window.setNavigationBarColor(navigationColor);
        }
        return this;
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        if (getActivity() != null) {
            try {
                // Reads the status_bar_height resource id from the platform's internal dimen
                // class; any failure is logged and 0 returned.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                return getActivity().getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                LogUtils.e("获取状态栏失败 ： " + e.getMessage());
                return 0;
            }
        }
        return 0;
    }

    private int calculateColor(int color, int alpha) {
        // Each RGB channel is scaled by 1 - alpha/255 and rounded by adding 0.5, and the color's
        // own alpha is replaced with opaque. Red 200 with alpha 51: a = 0.8, 200*0.8+0.5 = 160.5,
        // truncated to 160.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5f);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

}
