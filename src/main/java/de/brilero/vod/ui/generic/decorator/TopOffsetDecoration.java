/*
 * Pushes only the item at adapter position 0 down by a fixed offset and gives every other item no
 * top spacing, which leaves a gap at the start of the list.
 */
package de.brilero.vod.ui.generic.decorator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopOffsetDecoration extends RecyclerView.ItemDecoration {

    private int itemOffset;

    public TopOffsetDecoration(Context context, int itemOffsetDimenId) {
        this(context.getResources().getDimensionPixelOffset(itemOffsetDimenId));
    }

    public TopOffsetDecoration(int itemOffset) {
        this.itemOffset = itemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes outRect, so only top is changed here and left, right and
        // bottom stay 0.
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = itemOffset;
        } else {
            outRect.top = 0;
        }
    }
}
