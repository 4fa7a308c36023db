/*
 * RecyclerView decoration that gives every item a fixed pixel gap on its right and bottom sides,
 * leaving left and top at zero.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDecorationMargin extends RecyclerView.ItemDecoration {

    private final int columns;
    private int margin;

    public RecyclerViewDecorationMargin(int margin, int columns) {
        this.margin = margin;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);

        // Example: margin 8 puts 8 pixels right of and below each item.
        outRect.right = margin;
        outRect.bottom = margin;
    }
}
