/*
 * Draws a flat bar: a full-size background, then a filled part from the left edge whose width is
 * progress over duration of the view width, both with optional rounded corners. The colors are
 * resource ids that ContextCompat resolves on each draw, so setColor and setProgressColor expect
 * ids, not ARGB values. Only setProgress calls invalidate; the other setters show on the next
 * redraw.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.brilero.vod.ui.R;

public class ProgressIndicatorView extends View {

    private int color;
    private int progressColor;
    private long duration;
    private long progress;
    private boolean roundedCorners;
    /**
     * Corner radius in pixels, used only when roundedCorners is set.
     */
    private int radius;
    protected Paint paint;

    public ProgressIndicatorView(Context context) {
        super(context);
        progressColor = R.color.bookmark_progress_color;
        color = android.R.color.white;
        init();
    }

    public ProgressIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressColor = R.color.bookmark_progress_color;
        color = android.R.color.white;
        init();
    }

    public ProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressColor = R.color.bookmark_progress_color;
        color = android.R.color.white;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.stroke_width));

        radius = getResources().getDimensionPixelSize(R.dimen.radius);
    }

    /**
     * Multiplies before dividing in long math, so progress 30, duration 120 and width 400 give 100
     * px; a duration of zero or less gives 0.
     */
    private long getProgressWidth() {
        if (duration > 0) {
            return progress * getWidth() / duration;
        }

        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setRoundedCorners(boolean roundedCorners) {
        this.roundedCorners = roundedCorners;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    private void drawIndicator(Canvas canvas) {
        // The background is painted first so that the progress layer covers it.
        paint.setColor(ContextCompat.getColor(getContext(), color));
        if (roundedCorners) {
            canvas.drawRoundRect(0f, 0f, getWidth(), getHeight(), radius, radius, paint);
        } else {
            canvas.drawRect(0f, 0f, getWidth(), getHeight(), paint);
        }
        paint.setColor(ContextCompat.getColor(getContext(), progressColor));
        long progress = getProgressWidth();

        if (roundedCorners) {
            canvas.drawRoundRect(0f, 0f, progress, getHeight(), radius, radius, paint);
        } else {
            canvas.drawRect(0f, 0f, getProgressWidth(), getHeight(), paint);
        }
    }

}
