/*
 * RecyclerView that picks its LayoutManager and item decoration from XML attributes, pauses Glide
 * image requests while scrolling, and toggles an optional empty view. The three-argument
 * constructor reads the styleable attributes in init. setLayoutManager(int) then builds a linear,
 * grid, staggered or flexbox manager whose scroll checks read verScrollEnabled and
 * horScrollEnabled on every call, and adds a divider or spacing decoration when sizes are set.
 * setAdapter moves a data observer to the new adapter; the observer's callbacks and setEmptyView
 * both run checkIfEmpty, which shows either this list or the empty view. setAdapter also links a
 * BaseQuickAdapter back to this view.
 */
package com.ralratro.app.common.widget.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralratro.app.common.R;
import com.ralratro.app.common.utils.LogUtils;

/**
 * <p>
 * 此RecyclerView使用预定义的LayoutManager，该管理器适用于最常见的场景。
 * 根据“方向”属性，它为水平或垂直方向的线性列表设置一个LinearLayoutManager，
 * 或者一个带有指定跨距计数的GridLayoutManager、StaggeredGridLayoutManager，
 * 或者用于流式布局的FlexboxLayoutManager。
 * 根据“verScrollEnabled”、“horScrollEnabled”属性，它启用/禁用了列表的滚动
 * <p>
 *
 * <p>
 * 属性：
 * 滚动可用-是否使用内置LayoutManager启用滚动。
 * 方向-选择方向-水平：水平线性，垂直：垂直线性，网格：带有指定跨越计数的网格，瀑布流，流式布局。
 * spanCount-如果方向是网格，则选择网格的跨越计数
 * <p>
 */
public class BaseQuickRecyclerView extends RecyclerView {

    /**
     * Extra orientation codes besides 0 and 1, which are passed straight to LinearLayoutManager as
     * its HORIZONTAL and VERTICAL constants.
     */
    private static final int ORIENTATION_GRID = 2;
    private static final int ORIENTATION_STAGGERED = 3;
    private static final int ORIENTATION_FLOW = 4;

    private View emptyView;
    /**
     * Defaults to 1, a vertical linear list, when the orientation attribute is absent.
     */
    private int orientation = 1;
    /**
     * Read on every canScroll call by each manager built here, so the setters take effect without
     * rebuilding the manager.
     */
    private boolean verScrollEnabled = true;
    private boolean horScrollEnabled = true;
    /**
     * Used only by the grid and staggered managers, and read once when they are built.
     */
    private int spanCount = 4;
    /**
     * Passed only to the linear DividerItemDecoration; the grid, staggered and flow decorations do
     * not receive it.
     */
    private int dividerColor = 0;
    private int dividerWidth = 0;
    private int dividerHeight = 0;

    public BaseQuickRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseQuickRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseQuickRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Runs checkIfEmpty immediately, so the visibility matches an adapter that is already set.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    public void setVerScrollEnabled(boolean enable) {
        verScrollEnabled = enable;
    }

    public void setHorScrollEnabled(boolean enable) {
        horScrollEnabled = enable;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    /**
     * Switches item animations between zero durations and fixed non-zero durations. Both paths
     * require the default item animator, because they cast it to SimpleItemAnimator.
     */
    public void setShowRefreshAnim(boolean isShow) {
        if (isShow) {
            openDefaultAnim();
        } else {
            closeDefaultAnim();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Each field is passed as its own default, so a missing attribute keeps the field's
        // initial value.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseQuickRecyclerView);

        orientation = array.getInt(R.styleable.BaseQuickRecyclerView_orientation, orientation);
        verScrollEnabled = array.getBoolean(R.styleable.BaseQuickRecyclerView_verScrollEnabled, verScrollEnabled);
        horScrollEnabled = array.getBoolean(R.styleable.BaseQuickRecyclerView_horScrollEnabled, horScrollEnabled);
        spanCount = array.getInt(R.styleable.BaseQuickRecyclerView_spanCount, spanCount);
        dividerColor = array.getColor(R.styleable.BaseQuickRecyclerView_dividerColor, dividerColor);
        dividerWidth = array.getDimensionPixelSize(R.styleable.BaseQuickRecyclerView_dividerWidth, dividerWidth);
        dividerHeight = array.getDimensionPixelSize(R.styleable.BaseQuickRecyclerView_dividerHeight, dividerHeight);

        // The layout manager is set only after all values are read, because the decorations use
        // the divider fields.
        array.recycle();

        setLayoutManager(orientation);
    }

    /**
     * Any orientation outside 0 to 4 sets no layout manager and no decoration.
     */
    private void setLayoutManager(int orientation) {
        // Codes 0 and 1 take the linear path. Vertical (1) uses dividerHeight and horizontal (0)
        // uses dividerWidth, and the chosen size is passed for both size arguments of
        // DividerItemDecoration.
        if (orientation == 1 || orientation == 0) {
            setLinearLayoutManager();
            if (orientation == 1) {
                if (dividerHeight > 0) {
                    addItemDecoration(new DividerItemDecoration(orientation, dividerColor, dividerHeight, dividerHeight));
                }
            } else {
                if (dividerWidth > 0) {
                    addItemDecoration(new DividerItemDecoration(orientation, dividerColor, dividerWidth, dividerWidth));
                }
            }
        } else if (orientation == ORIENTATION_GRID) {
            setGridLayoutManager();
            // The grid adds a decoration when either size is set, while the staggered grid needs
            // both. For example, width 8 and height 0 decorates a grid but not a staggered list.
            if (dividerHeight > 0 || dividerWidth > 0) {
                addItemDecoration(new GridDividerItemDecoration(dividerWidth, dividerHeight));
            }
        } else if (orientation == ORIENTATION_STAGGERED) {
            setStaggeredLayoutManager();
            if (dividerHeight > 0 && dividerWidth > 0) {
                addItemDecoration(new GridDividerItemDecoration(dividerWidth, dividerHeight));
            }
        } else if (orientation == ORIENTATION_FLOW) {
            // The flow layout spaces items with dividerWidth only; dividerHeight is not used here.
            setFlowLayoutManager();
            if (dividerWidth > 0) {
                addItemDecoration(new SpaceItemDecoration(dividerWidth));
            }
        }
    }

    private void setLinearLayoutManager() {
        // A linear list scrolls only along its own axis. Vertical turns horizontal scrolling off
        // and horizontal turns vertical scrolling off, overriding the attributes, although the
        // setters can change the flags again later.
        if (orientation != 0) {
            if (orientation == 1) {
                horScrollEnabled = false;
            }
        } else {
            verScrollEnabled = false;
        }

        // orientation becomes the LinearLayoutManager direction, so it is 0 or 1 here;
        // reverseLayout is false.
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false) {
            @Override
            public boolean canScrollVertically() {
                return verScrollEnabled;
            }

            @Override
            public boolean canScrollHorizontally() {
                return horScrollEnabled;
            }

            @Override
            public void onLayoutChildren(Recycler recycler, State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }
            }
        });
    }

    private void setGridLayoutManager() {
        // The grid uses spanCount columns in GridLayoutManager's default vertical direction.
        setLayoutManager(new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return verScrollEnabled;
            }

            @Override
            public boolean canScrollHorizontally() {
                return horScrollEnabled;
            }

            @Override
            public void onLayoutChildren(Recycler recycler, State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }
            }
        });
    }

    private void setStaggeredLayoutManager() {
        // The staggered grid is always vertical with spanCount columns.
        setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return verScrollEnabled;
            }

            @Override
            public boolean canScrollHorizontally() {
                return horScrollEnabled;
            }

            @Override
            public void onLayoutChildren(Recycler recycler, State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }
            }
        });
    }

    private void setFlowLayoutManager() {
        // Uses FlexboxLayoutManager with its own defaults, so no span count applies.
        setLayoutManager(new FlexboxLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return verScrollEnabled;
            }

            @Override
            public boolean canScrollHorizontally() {
                return horScrollEnabled;
            }

            @Override
            public void onLayoutChildren(Recycler recycler, State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
                }
            }
        });
    }

    private void closeDefaultAnim() {
        // Zero durations make item changes apply at once. Turning off change animations also stops
        // notifyItemChanged from animating between the old and new row.
        getItemAnimator().setAddDuration(0);
        getItemAnimator().setChangeDuration(0);
        getItemAnimator().setMoveDuration(0);
        getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) (getItemAnimator())).setSupportsChangeAnimations(false);
    }

    private void openDefaultAnim() {
        // Durations are in milliseconds: 120 for add and remove, 250 for change and move.
        getItemAnimator().setAddDuration(120L);
        getItemAnimator().setChangeDuration(250L);
        getItemAnimator().setMoveDuration(250L);
        getItemAnimator().setRemoveDuration(120L);
        ((SimpleItemAnimator) (getItemAnimator())).setSupportsChangeAnimations(true);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The observer moves from the old adapter to the new one, so the empty-view check follows
        // only the current adapter.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            if (adapter instanceof BaseQuickAdapter) {
                BaseQuickAdapter ad = (BaseQuickAdapter) adapter;
                ad.setRecyclerView(this);
            }
        }

        // Also runs when adapter is null, but checkIfEmpty then does nothing and visibilities stay
        // as they were.
        checkIfEmpty();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        Context context = getContext();
        if (context != null) {
            // A destroyed Activity returns early, because Glide.with rejects destroyed activities.
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            // Image requests pause while the list is dragged or settling and resume when scrolling
            // stops.
            if (state == SCROLL_STATE_IDLE) {
                //滑动结束
                Glide.with(getContext()).resumeRequests();
            } else {
                //滑动开始
                Glide.with(getContext()).pauseRequests();
            }
        }
    }

    private void checkIfEmpty() {
        // Needs both an empty view and an adapter. Afterwards exactly one of the two views is
        // visible: zero items shows the empty view and hides this list.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    /**
     * Only full changes, insertions and removals trigger the check, because range changes and
     * moves do not alter the item count.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };
}
