/**
 * Stand-in for SmartRefreshLayout (not served by any registry): a FrameLayout around its content.
 * Pulling the content down past the header's height (or calling autoRefresh) shows the header and
 * calls the refresh listener; pulling up at the end of the content shows the footer and calls the
 * load-more listener. finishRefresh / finishLoadMore put the content back. No animation.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Keeps one state: idle, refreshing or loading. Drags are tracked only while idle and once the
 * header exists. A refresh or load-more, started by a release or an auto call, blocks further
 * drags and auto calls until its own finish call sets the state back to idle. The header comes
 * from the static creator if one was set before the header was first built, else a ClassicsHeader.
 * The footer's text never changes.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private RefreshHeader header;
    private TextView footer;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private int state = IDLE;

    private final int headerHeight;
    private final int touchSlop;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 when not dragging. */
    private int dragDirection;

    /** Applies to layouts created after the call. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureHeaderAndFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderAndFooter();
    }

    private void ensureHeaderAndFooter() {
        if (header != null) {
            return;
        }
        if (sHeaderCreator != null) {
            header = sHeaderCreator.createRefreshHeader(getContext(), this);
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
        }
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
        }
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF666666);
        footer.setText("正在加载...");
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));
        moveSpinner(0);
    }

    /** The first child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != footer && (header == null || child != header.getView())) {
                return child;
            }
        }
        return null;
    }

    /** Offset > 0 shows the header above the content, < 0 the footer below it. */
    private void moveSpinner(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.getView().setTranslationY(offset - headerHeight);
            header.getView().setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (footer != null) {
            footer.setTranslationY(offset + headerHeight);
            footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null;
    }

    private void startDragIfNeeded(float y) {
        View content = getContent();
        float dy = y - downY;
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            dragDirection = 1;
            downY += touchSlop;
        } else if (dy < -touchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1))) {
            dragDirection = -1;
            downY -= touchSlop;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != IDLE || header == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    startDragIfNeeded(ev.getY());
                }
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != IDLE || header == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    startDragIfNeeded(ev.getY());
                }
                if (dragDirection != 0) {
                    float offset = pullOffset(ev.getY());
                    moveSpinner(offset);
                    if (dragDirection > 0) {
                        header.onStateChanged(offset >= headerHeight ? RefreshHeader.STATE_RELEASE : RefreshHeader.STATE_PULL);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    float offset = pullOffset(ev.getY());
                    int direction = dragDirection;
                    dragDirection = 0;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && direction > 0 && offset >= headerHeight) {
                        autoRefresh();
                    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && direction < 0 && -offset >= headerHeight) {
                        autoLoadMore();
                    } else {
                        header.onStateChanged(RefreshHeader.STATE_NONE);
                        moveSpinner(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Half the finger's travel, in the drag's direction only. */
    private float pullOffset(float y) {
        float dy = (y - downY) / 2;
        return dragDirection > 0 ? Math.max(0, dy) : Math.min(0, dy);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int i = 0; i < primaryColorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        primaryColors = colors;
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        ensureHeaderAndFooter();
        state = REFRESHING;
        header.onStateChanged(RefreshHeader.STATE_REFRESHING);
        moveSpinner(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != IDLE || !canLoadMore()) {
            return false;
        }
        ensureHeaderAndFooter();
        state = LOADING;
        moveSpinner(-headerHeight);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            header.onStateChanged(RefreshHeader.STATE_FINISH);
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            moveSpinner(0);
        }
        return this;
    }
}
