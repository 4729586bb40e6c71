/*
 * Gives every RecyclerView item except the first a top gap of space pixels.
 */
package com.ralratro.app.growthpie.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目间距：除第一条外，每条上方留出 space 像素
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views with no adapter position (NO_POSITION, -1) also get no top gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
    }
}
