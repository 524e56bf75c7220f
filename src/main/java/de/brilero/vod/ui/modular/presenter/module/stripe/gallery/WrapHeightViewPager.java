/*
 * Builds a ViewPager that sizes itself when its parent does not fix its height. Its height becomes
 * the tallest page plus any top or bottom decor views and the vertical padding. Page height is
 * measured once and cached in height. Later passes reuse that value, so pages added or resized
 * afterwards do not change the pager's height while height is non-zero.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class WrapHeightViewPager extends ViewPager {
    private int widthMeasuredSpec;
    private int height = 0;
    private int decorHeight = 0;

    public WrapHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public WrapHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each page gets the pager's width spec minus horizontal padding and an unspecified height, so
     * it reports its natural height.
     */
    private int measureViewHeight(View view) {
        view.measure(ViewGroup.getChildMeasureSpec(widthMeasuredSpec,
                getPaddingLeft() + getPaddingRight(), view.getLayoutParams().width),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stored so that measureViewHeight can use the width spec of the current pass.
        widthMeasuredSpec = widthMeasureSpec;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // Once a page has reported a non-zero height, children are not measured again here,
            // and decorHeight keeps the value from that pass.
            if (height == 0) {
                decorHeight = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != null) {
                        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                        if (layoutParams != null) {
                            if (layoutParams.isDecor) {
                                // 0x70 is Gravity.VERTICAL_GRAVITY_MASK; only decor aligned to the
                                // top or bottom adds height, and left or right decor is not
                                // counted.
                                int offset = layoutParams.gravity & 0x70;
                                if (offset == Gravity.TOP || offset == Gravity.BOTTOM) {
                                    // Uses the child's last measured height, which is 0 if the
                                    // child has not been measured yet.
                                    decorHeight += child.getMeasuredHeight();
                                }
                            } else {
                                height = Math.max(height, measureViewHeight(child));
                            }
                        }
                    }
                }
            }
            // Example: a tallest page of 300, bottom decor of 40 and padding of 10 at top and
            // bottom give an exact height of 360.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    height + decorHeight + getPaddingBottom() + getPaddingTop(),
                    MeasureSpec.EXACTLY);
        }
        // With an EXACTLY height spec, the parent's spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
