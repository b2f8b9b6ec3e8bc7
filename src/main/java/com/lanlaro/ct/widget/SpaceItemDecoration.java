/*
 * Reserves a fixed margin in pixels on each side of every RecyclerView item, the same for all
 * positions, so items never touch the list edges or each other.
 */
package com.lanlaro.ct.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space, in pixels, around every item: left, top, right and bottom.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbours add up: with top and bottom both 8, two stacked items sit 16 px
        // apart.
        outRect.set(left, top, right, bottom);
    }
}
