/*
 * Computes each item's offsets from its adapter position, the span count and the orientation, and
 * needs a GridLayoutManager for both casts.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Spaces grid items evenly, leaving no space along the grid's outer edges.
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int mod = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();

        int pos = parent.getChildAdapterPosition(view);
        int length = parent.getLayoutManager().getItemCount();

        // Half the space per side makes two neighbours meet with the full gap; space 20 gives 10 a
        // side, and an odd 21 also gives 10.
        int leftMargin = space / 2;
        int topMargin = space / 2;
        int rightMargin = space / 2;
        int bottomMargin = space / 2;

        if (orientation == GridLayoutManager.HORIZONTAL) {
            // In a horizontal grid pos / mod is the column and pos % mod the row, the reverse of
            // the vertical case.
            leftMargin = pos / mod == 0 ? 0 : leftMargin;
            rightMargin = (length - 1) / mod == pos / mod ? 0 : rightMargin;
            topMargin = pos % mod == 0 ? 0 : topMargin;
            bottomMargin = (pos + 1) % mod == 0 ? 0 : bottomMargin;
            outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
        } else if (orientation == GridLayoutManager.VERTICAL) {
            // Example, vertical, span 3, 7 items, space 20: pos 6 gets left 0 as column 0, right
            // 10, top 10 and bottom 0, since (7 - 1) / 3 = 2 is its own row.
            leftMargin = pos % mod == 0 ? 0 : leftMargin;
            rightMargin = (pos + 1) % mod == 0 ? 0 : rightMargin;
            topMargin = (pos / mod) == 0 ? 0 : topMargin;
            bottomMargin = (length - 1) / mod == pos / mod ? 0 : bottomMargin;
            outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
        }
    }
}
