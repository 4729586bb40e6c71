/*
 * Reserves a gap after every item except the last through getItemOffsets and paints that gap in
 * onDraw. Orientation 0 puts the gap on the right, and any other value puts it at the bottom. Both
 * methods share isLast, so the undecorated item and the unpainted item are always the same one.
 */
package com.ralratro.app.common.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表的分割线：竖向列表在每项下方画高dividerHeight的线，横向列表在每项右侧画宽dividerWidth的线
 * 最后一项后不画；颜色为0（透明）时只留间距
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Same value as LinearLayoutManager.HORIZONTAL; every other orientation value is drawn as
     * vertical.
     */
    private static final int HORIZONTAL = 0;

    private final int orientation;
    private final int dividerWidth;
    private final int dividerHeight;
    private final Paint paint = new Paint();

    /**
     * @param orientation   0 横向，1 竖向（同LinearLayoutManager）
     * @param dividerColor  分割线颜色
     * @param dividerWidth  横向列表分割线的宽度（px）
     * @param dividerHeight 竖向列表分割线的高度（px）
     */
    public DividerItemDecoration(int orientation, int dividerColor, int dividerWidth, int dividerHeight) {
        this.orientation = orientation;
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            // The last item gets no gap, so the list ends flush with its content.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == HORIZONTAL) {
            outRect.set(0, 0, dividerWidth, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With a fully transparent color nothing is painted, but getItemOffsets still leaves the
        // gaps.
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL) {
                // Adding the translation keeps the divider attached to an item while it animates.
                int left = (int) (child.getRight() + params.rightMargin + child.getTranslationX());
                // The divider spans the list's height inside its padding.
                c.drawRect(left, parent.getPaddingTop(), left + dividerWidth,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                int top = (int) (child.getBottom() + params.bottomMargin + child.getTranslationY());
                // The divider spans the list's width inside its padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerHeight, paint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, never counts as last, so it
        // keeps its divider.
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
