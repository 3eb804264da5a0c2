package com.frank.ffmpeg.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cells of a grid with spanCount columns: rowSpacing between rows and
 * columnSpacing between columns, in pixels, with none around the outer edge.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mRowSpacing;
    private final int mColumnSpacing;

    /**
     * spanCount must be above 0, since offsets are divided by it.
     */
    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position, so its offsets are left unchanged.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Example: with 3 columns and columnSpacing 30, left/right are 0/20, 10/10 and 20/0. Each
        // gap is 30 and each cell gives up 20.
        int column = position % mSpanCount;
        // Each cell gives up the same width, so every column keeps the same size.
        outRect.left = column * mColumnSpacing / mSpanCount;
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
        // Only rows after the first get a top gap, so nothing sits above the grid.
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
