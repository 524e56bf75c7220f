/*
 * Draws one drawable scaled to the screen width, moved up by an accumulated vertical scroll
 * offset, with a transparent-to-black gradient over its lower part. setDrawable sizes a drawable
 * that has no bounds and builds the gradient view from the resulting height. onDraw paints the
 * drawable and the gradient under the same scroll translation, so the two move together. scrollBy
 * only changes the stored offset and requests a redraw.
 */
package de.brilero.vod.ui.modular.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import de.brilero.vod.api.generic.helper.DeviceUtils;

public class ScrollingBackgroundView extends View {


    public ScrollingBackgroundView(Context context) {
        this(context, null);
    }

    public ScrollingBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollingBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Accumulated vertical offset that onDraw applies; nothing clamps it, so it can be negative or
     * larger than the drawable's height.
     */
    private int scrollY;
    /**
     * Distance from the drawable's top to the gradient's top, which is the drawable height minus
     * the gradient height.
     */
    private int gradientTranslation;
    public static final float GRADIENT_HEIGHT_FACTOR = 0.6f;
    private View gradient;

    /**
     * The drawable to be drawn.
     */
    private Drawable drawable;

    private void createGradient(int parentHeight) {
        gradient = new View(getContext());
        int colors[] = {Color.parseColor("#00000000"), Color.parseColor("#000000")};

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradient.setBackground(gradientDrawable);

        // Example: a 1000 px tall drawable gives a 600 px gradient placed at y 400, covering its
        // bottom 60 percent.
        int gradientHeight = (int) (parentHeight * GRADIENT_HEIGHT_FACTOR);
        gradientTranslation = parentHeight - gradientHeight;
        // The gradient view is never added to a parent, so layout() sets its bounds by hand;
        // without this it would have zero size when drawn.
        gradient.layout(0, 0, DeviceUtils.INSTANCE.getScreenWidth(getContext()), gradientHeight);
    }

    /**
     * Gets the drawable currently used by this view.
     *
     * @return The drawable used by this view.
     */
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = this.drawable;
        if (drawable == null) {
            return;
        }
        // Save original matrix
        int saveCount = canvas.save();
        try {

            // Adjust based on active cursor offset
            canvas.translate(0, -scrollY);

            // Draw the drawable on screen
            drawable.draw(canvas);
            // The gradient is drawn in the same scrolled coordinate space, and then the extra
            // translation is undone.
            canvas.translate(0, gradientTranslation);
            gradient.draw(canvas);
            canvas.translate(0, -gradientTranslation);

        } finally {
            // Restore to original matrix
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Overrides View.scrollBy without calling super, so the view's own scroll position stays
     * unchanged and only y is added to scrollY.
     */
    @Override
    public void scrollBy(int x, int y) {
        // Scroll only if needed
        if (y != 0 || x != 0) {
            // Adjust the scrolling position
            scrollY += y;
            // Invalidate the whole view
            postInvalidateOnAnimation();
        }
    }

    public void setDrawable(final Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            Rect bounds = drawable.getBounds();
            if (bounds == null || bounds.isEmpty()) {
                // A drawable without bounds is scaled to the screen width, keeping its aspect
                // ratio. Example: 1920x1080 intrinsic on a 1280 px screen gives a factor of 0.667
                // and a height of 720.
                float widthFactor = (float) DeviceUtils.INSTANCE.getScreenWidth(getContext()) / this.drawable.getIntrinsicWidth();
                int viewHeight = (int) (this.drawable.getIntrinsicHeight() * widthFactor);
                this.drawable.setBounds(0, 0, DeviceUtils.INSTANCE.getScreenWidth(getContext()), viewHeight);
                this.createGradient(viewHeight);
            } else {
                // Bounds that are already set are kept as they are, and only their height sizes
                // the gradient.
                this.createGradient(bounds.height());
            }
            // Clears the will-not-draw flag so that onDraw is called.
            this.setWillNotDraw(false);
        }
        // Also runs for null, so clearing the drawable repaints the view without it.
        postInvalidateOnAnimation();
    }
}
