/*
 * Gives every grid cell the same inset on all four sides. Adjacent cells therefore end up twice
 * the inset apart, and edge cells sit one inset from the border.
 */
package com.zenmedor.wallpaper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanSpacing;

    public GridSpacingDecoration(int spanSpacing) {
        this.spanSpacing = spanSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Example: an inset of 4 px gives 8 px between the two columns.
        outRect.left = spanSpacing;
        outRect.right = spanSpacing;
        outRect.bottom = spanSpacing;
        outRect.top = spanSpacing;
    }
}
