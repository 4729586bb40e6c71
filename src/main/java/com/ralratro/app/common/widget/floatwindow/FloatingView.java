package com.ralratro.app.common.widget.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import java.lang.ref.WeakReference;

/**
 * 应用内悬浮按钮的管理类（单例）
 * add()之后，每个attach(activity)的页面右下角都显示同一个悬浮按钮，可拖动并吸附边缘
 * BaseActivity需在onStart调用attach(this)，在onStop调用detach(this)
 */
public class FloatingView {

    private static volatile FloatingView instance;

    private FloatingMagnetView magnetView;
    private WeakReference<FrameLayout> container;
    @LayoutRes
    private int layoutId;
    private AddMagnetViewListener listener;
    private boolean added;
    private boolean visible = true;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    /**
     * 悬浮按钮的内容布局
     */
    public FloatingView customView(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        if (magnetView != null) {
            magnetView.removeAllViews();
            LayoutInflater.from(magnetView.getContext()).inflate(layoutId, magnetView, true);
        }
        return this;
    }

    /**
     * Turns the button on. It is built in the attached page now, or in the next page that
     * attaches.
     */
    public FloatingView add() {
        added = true;
        FrameLayout frameLayout = getContainer();
        if (frameLayout != null) {
            addToContainer(frameLayout);
        }
        return this;
    }

    /**
     * Takes the button away from the page and turns it off until the next add(). The listener
     * hears onRemove only when a button existed.
     */
    public FloatingView remove() {
        added = false;
        if (magnetView != null) {
            FloatingMagnetView removed = magnetView;
            magnetView = null;
            if (removed.getParent() != null) {
                ((ViewGroup) removed.getParent()).removeView(removed);
            }
            if (listener != null) {
                listener.onRemove(removed);
            }
        }
        return this;
    }

    public FloatingView listener(AddMagnetViewListener listener) {
        this.listener = listener;
        if (magnetView != null) {
            magnetView.setMagnetViewListener(listener);
        }
        return this;
    }

    /**
     * 显示悬浮按钮
     */
    public FloatingView visibility() {
        visible = true;
        if (magnetView != null) {
            magnetView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 隐藏悬浮按钮
     */
    public FloatingView gone() {
        visible = false;
        if (magnetView != null) {
            magnetView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Makes the activity's content frame the button's home; the button moves there if added.
     */
    public FloatingView attach(Activity activity) {
        FrameLayout frameLayout = activity == null ? null : (FrameLayout) activity.findViewById(android.R.id.content);
        if (frameLayout == null) {
            return this;
        }
        container = new WeakReference<>(frameLayout);
        if (added) {
            addToContainer(frameLayout);
        }
        return this;
    }

    /**
     * Takes the button out of the activity; the button itself is kept for the next page.
     */
    public FloatingView detach(Activity activity) {
        FrameLayout frameLayout = activity == null ? null : (FrameLayout) activity.findViewById(android.R.id.content);
        if (frameLayout == null) {
            return this;
        }
        if (magnetView != null && magnetView.getParent() == frameLayout) {
            frameLayout.removeView(magnetView);
        }
        if (getContainer() == frameLayout) {
            container = null;
        }
        return this;
    }

    private FrameLayout getContainer() {
        return container == null ? null : container.get();
    }

    /**
     * The button is built once on the application context, so it can move between activities
     * without holding one, and it keeps its dragged position.
     */
    private void addToContainer(FrameLayout frameLayout) {
        if (magnetView == null) {
            magnetView = new FloatingMagnetView(frameLayout.getContext().getApplicationContext());
            if (layoutId != 0) {
                LayoutInflater.from(magnetView.getContext()).inflate(layoutId, magnetView, true);
            }
            magnetView.setMagnetViewListener(listener);
        }
        magnetView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (magnetView.getParent() == frameLayout) {
            return;
        }
        if (magnetView.getParent() != null) {
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
        int margin = (int) (frameLayout.getResources().getDisplayMetrics().density * 10);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(margin, margin, margin, margin * 12);
        frameLayout.addView(magnetView, params);
    }
}
