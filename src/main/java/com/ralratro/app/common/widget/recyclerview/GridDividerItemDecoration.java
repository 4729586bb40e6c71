/*
 * Computes each grid cell's spacing from its column index and width in columns, read from
 * GridLayoutManager or StaggeredGridLayoutManager params. Any other layout manager is treated as
 * one column, where only the top gap applies. Items not in the first row get verticalSpace above
 * them, so the rows are spaced apart without a gap at the top of the list.
 */
package com.ralratro.app.common.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格/瀑布流的间距：列之间留horizontalSpace，行之间留verticalSpace，四周不留
 * 横向间距按列平均分摊，使每列宽度相同
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public GridDividerItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        // Default used when the layout manager is neither grid type: only position 0 is in the
        // first row.
        boolean firstRow = position == 0;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanCount = gridLayoutManager.getSpanCount();
            spanIndex = params.getSpanIndex();
            spanSize = params.getSpanSize();
            // Span group 0 is the first row, however wide its items are.
            firstRow = position != RecyclerView.NO_POSITION
                    && gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            spanIndex = params.getSpanIndex();
            // A full-span item covers every column, so it is placed as starting at column 0 with
            // width spanCount.
            if (params.isFullSpan()) {
                spanIndex = 0;
                spanSize = spanCount;
            }
            // An item is in the first row only when it is among the first spanCount items and sits
            // in the column equal to its position.
            firstRow = position != RecyclerView.NO_POSITION && position < spanCount && position == spanIndex;
        }
        // Column c of n gets c*s/n on its left and s - (c+1)*s/n on its right, so every column
        // loses the same width and the outer edges get nothing.
        int lastIndex = spanIndex + spanSize - 1;
        // Example, space 30 and 3 columns: column 0 gets 0 left and 20 right, column 1 gets 10 and
        // 10, column 2 gets 20 and 0.
        outRect.left = spanIndex * horizontalSpace / spanCount;
        // A two-column item starting at column 0 of 3 with space 30 gets 0 left and 30 - 20 = 10
        // right. Integer division can leave a pixel of difference.
        outRect.right = horizontalSpace - (lastIndex + 1) * horizontalSpace / spanCount;
        outRect.top = firstRow ? 0 : verticalSpace;
        // Row spacing comes only from the top of later rows, so the last row has no gap below it.
        outRect.bottom = 0;
    }
}
