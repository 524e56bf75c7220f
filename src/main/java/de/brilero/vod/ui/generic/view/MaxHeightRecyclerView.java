/*
 * A RecyclerView whose measured height is capped at a stored maximum, set through setMaxHeight;
 * the width spec passes through unchanged.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The parent's height spec is discarded and replaced by an AT_MOST spec built from maxHeight,
     * so the view can be shorter but never taller. Before setMaxHeight is called, maxHeight is 0
     * and the limit is 0 pixels.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * This only stores the value. It takes effect the next time the view is measured.
     */
    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

}
