/*
 * Adds spacing to the right and below each RecyclerView item, except items whose presenter is an
 * EmptyPresenter, which get no offset. With an offset of 16 px, for example, each item gets a 16
 * px gap on its right and bottom edges, which separates both columns and rows.
 */
package de.brilero.vod.ui.generic.decorator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.brilero.vod.ui.generic.adapter.ModularItemBridgeAdapter;
import de.brilero.vod.ui.generic.presenter.EmptyPresenter;

public class MultilineOffsetDecoration extends RecyclerView.ItemDecoration {

    private int itemOffset;

    public MultilineOffsetDecoration(Context context, int itemOffsetDimenId) {
        this(context.getResources().getDimensionPixelOffset(itemOffsetDimenId));
    }

    public MultilineOffsetDecoration(int itemOffset) {
        this.itemOffset = itemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) return;
        int position = parent.getChildAdapterPosition(view);
        // The adapter is cast without a check, so this decoration works only with a
        // ModularItemBridgeAdapter; any other adapter throws ClassCastException.
        if (((ModularItemBridgeAdapter) adapter).findPresenterByType(adapter.getItemViewType(position)) instanceof EmptyPresenter) {
            return;
        }
        outRect.set(0, 0, itemOffset, itemOffset);
    }
}
