package com.ralratro.app.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.view.ViewScrollChangeEvent;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * view的帮助类
 */
public final class ViewUtils {

    /**
     * view setVisibility
     * @param visible when {@code true}, then show the view ;
     *                when {@code false}, then hide the view
     * @param <T>     the generic of view
     */
    public static <T extends View> void setVisible(T view, boolean visible) {
        if (view == null) {
            LogUtils.e("setVisible the view is null");
            return;
        }
        // The view changes only from VISIBLE to hidden or from GONE to VISIBLE. An INVISIBLE view
        // is left as it is by either call.
        if (visible == isVisible(view)) return;
        if (visible != (view.getVisibility() == View.GONE)) return;
        try {
            // RxBinding sets VISIBLE for true and GONE for false.
            RxView.visibility(view).accept(visible);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 控制器是否可见
     * @param <T> the generic of view
     * @return    when {@code true}, then the view is visible ;
     *            when {@code false}, then the view is not visible
     */
    public static <T extends View> boolean isVisible(T view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * view setOnClickListener
     * @param view            the view object
     * @param onClickListener of view
     * @param <T>             the generic of view
     */
    public static <T extends View> void setOnClickListener(final T view, final View.OnClickListener onClickListener) {
        // A null listener still takes over the view's clicks, which are then ignored.
        if (view == null) {
            LogUtils.e("setOnClickListener the view is null");
            return;
        }
        // Clicks within 500 ms after an accepted click are dropped. RxView.clicks installs the
        // view's OnClickListener and replaces any earlier one.
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {

            @Override
            public void accept(Unit unit) throws Exception {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * view setOnLongClickListener
     * @param view                the view object
     * @param onLongClickListener of view
     * @param <T>                 the generic of view
     */
    public static <T extends View> void setOnLongClickListener(final T view, final View.OnLongClickListener onLongClickListener) {
        if (view == null) {
            LogUtils.e("setOnLongClickListener the view is null");
            return;
        }
        // RxBinding consumes every long click, so the listener's return value has no effect.
        RxView.longClicks(view).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (onLongClickListener != null) {
                            onLongClickListener.onLongClick(view);
                        }
                    }
                });
    }

    /**
     * view setOnScrollListener
     *  @param view                 the view object
     * @param onScrollChangeListener  of view
     * @param <T>                    the generic of view
     */
    public static <T extends View> void setOnScrollListener(final T view, final View.OnScrollChangeListener onScrollChangeListener) {
        if (view == null) {
            LogUtils.e("setOnScrollListener the view is null");
            return;
        }
        //滑动改变的回调
        RxView.scrollChangeEvents(view).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ViewScrollChangeEvent>() {
                    @Override
                    public void accept(ViewScrollChangeEvent viewScrollChangeEvent) throws Exception {
                        // View scroll change events need API 23 or higher.
                        if (onScrollChangeListener != null) {
                            onScrollChangeListener.onScrollChange(view,
                                    viewScrollChangeEvent.getScrollX(),
                                    viewScrollChangeEvent.getScrollY(),
                                    viewScrollChangeEvent.getOldScrollX(),
                                    viewScrollChangeEvent.getOldScrollY());
                        }
                    }
                });
    }

    /**
     * 文字改变监听器
     * @param view 视图对象
     * @param onTextChangedListener 文本改变监听器
     * @param <T> 文本视图泛型
     */
    public static <T extends TextView> void setOnTextChanged(final T view, final OnTextChangedListener onTextChangedListener) {
        if (view == null) {
            LogUtils.e("setOnTextChanged the view is null");
            return;
        }
        // afterTextChangeEvents emits the current text on subscription, so onChanged runs once
        // right away, before any edit.
        RxTextView.afterTextChangeEvents(view).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) throws Exception {
                if (onTextChangedListener != null) {
                    onTextChangedListener.onChanged();
                }
            }
        });
    }

    /**
     * 设置状态栏高度自适应
     * @param activity 当前activity
     * @param titleView 标题view
     */
    public static void setViewTopStatusBarsHeight(Activity activity, View titleView) {
        // 获取状态栏高度
        int statusBarsHeight = StatusBarUtils.newInstance(activity).getStatusBarHeight();
        // 在标题栏设置顶部边距
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBarsHeight,
                titleView.getPaddingRight(), titleView.getPaddingBottom());
    }

    /**
     * Called after each text change with no arguments. Read the view itself to get the new text.
     */
    public interface OnTextChangedListener {

        // 监听文本改变
        void onChanged();
    }
}
