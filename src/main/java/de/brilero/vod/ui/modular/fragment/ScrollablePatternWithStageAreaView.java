package de.brilero.vod.ui.modular.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;

import de.brilero.vod.api.config.model.page.StageType;
import de.brilero.vod.api.logger.Log;

/**
 * The page background behind a modular page: an optional stage image at the top (with its
 * foreground of logo and character cut-outs), a pattern repeated below it, or a solid colour /
 * gradient where no image is set. It follows the page's scrolling by its own offset, like
 * {@link ScrollingBackgroundView}.
 */
public class ScrollablePatternWithStageAreaView extends View {

    private static final String TAG = ScrollablePatternWithStageAreaView.class.getSimpleName();

    private int scrollOffsetY;

    @Nullable
    private Drawable stageDrawable;
    @Nullable
    private Drawable stageForeground;
    @Nullable
    private Drawable logoDrawable;
    @Nullable
    private Drawable repeatedImageDrawable;
    @Nullable
    private GradientDrawable gradientDrawable;
    @Nullable
    private Integer solidColor;

    private boolean stageFullWidth = true;
    private boolean defaultGradientVisible = true;
    private int stagingWidth;

    public ScrollablePatternWithStageAreaView(Context context) {
        this(context, null);
    }

    public ScrollablePatternWithStageAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollablePatternWithStageAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    /**
     * The drawable repeated below the stage, or null when no pattern is shown.
     */
    @Nullable
    public Drawable getRepeatedImageDrawable() {
        return repeatedImageDrawable;
    }

    /**
     * Sets the stage image and starts loading of the pattern that is repeated below it.
     *
     * @param fullWidth       true to draw the stage across the whole view width (tablet image);
     *                        false to centre it at its scaled width (mobile image)
     * @param stage           the stage image
     * @param pattern         a pattern that is already loaded, or null
     * @param stageType       NO_STAGE shows only the pattern
     * @param patternUrl      the pattern to load when none is given
     * @param isCharacterPage character pages draw their stage the same way; kept for the pattern
     */
    public void setStageAndPatternBackground(boolean fullWidth, @Nullable Bitmap stage, @Nullable Bitmap pattern,
                                             @Nullable StageType stageType, @Nullable String patternUrl,
                                             boolean isCharacterPage) {
        stageFullWidth = fullWidth;
        if (stage != null && stageType != StageType.NO_STAGE) {
            setStageBackground(new BitmapDrawable(getResources(), stage));
        } else {
            stageDrawable = null;
        }
        if (pattern != null) {
            setRepeatedPatternBackground(pattern, false, stagingWidth, isCharacterPage);
        }
        Log.d(TAG, "setStageAndPatternBackground patternUrl = " + patternUrl);
        invalidate();
    }

    /**
     * Sets the stage drawable, scaled to the view width keeping its aspect ratio.
     */
    public void setStageBackground(@Nullable Drawable drawable) {
        stageDrawable = drawable;
        removeSolidColor();
        invalidate();
    }

    public void setStageForeground(@Nullable Drawable drawable) {
        stageForeground = drawable;
        invalidate();
    }

    public void setLogoDrawable(@Nullable Drawable drawable) {
        logoDrawable = drawable;
        invalidate();
    }

    /**
     * Sets the pattern repeated below the stage from a still image.
     *
     * @param stagingWidth the width of the stage area the pattern starts under
     */
    public void setRepeatedPatternBackground(@Nullable Bitmap bitmap, boolean fullWidth, int stagingWidth,
                                             boolean isCharacterPage) {
        this.stagingWidth = stagingWidth;
        repeatedImageDrawable = bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
        if (repeatedImageDrawable != null) {
            removeRepeatedPatternGradient();
        }
        invalidate();
    }

    /**
     * Sets an animated pattern; the still pattern loaded alongside stays as fallback.
     */
    public void setAnimatedRepeatedPatternBackground(@Nullable WebpDrawable drawable, @Nullable Object stillPatternLoad,
                                                     int stagingWidth, boolean isCharacterPage) {
        this.stagingWidth = stagingWidth;
        setPatternBackground(drawable);
    }

    public void setPatternBackground(@Nullable Drawable drawable) {
        if (drawable != null) {
            drawable.setCallback(this);
            repeatedImageDrawable = drawable;
            removeRepeatedPatternGradient();
        }
        invalidate();
    }

    /**
     * Starts an animated pattern.
     */
    public void startAnimation() {
        if (repeatedImageDrawable instanceof WebpDrawable) {
            ((WebpDrawable) repeatedImageDrawable).start();
        }
    }

    /**
     * Sets the gradient that shows while no pattern is loaded; colours are "#RRGGBB" strings, and a
     * missing or unreadable one keeps the default gradient off.
     */
    public void setGradientColors(@Nullable String gradient1, @Nullable String gradient2) {
        try {
            if (gradient1 != null && gradient2 != null) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor(gradient1), Color.parseColor(gradient2)});
            } else if (gradient1 != null) {
                solidColor = Color.parseColor(gradient1);
                gradientDrawable = null;
            } else {
                gradientDrawable = null;
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setGradientColors: " + e.getMessage());
            gradientDrawable = null;
        }
        invalidate();
    }

    public void setDefaultGradientVisibility(boolean visible) {
        defaultGradientVisible = visible;
        invalidate();
    }

    public void removeRepeatedPatternGradient() {
        gradientDrawable = null;
        invalidate();
    }

    public void removeSolidColor() {
        solidColor = null;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        solidColor = color;
        invalidate();
    }

    /**
     * Removes all images, so that a new page background starts from nothing.
     */
    public void resetDrawables() {
        if (repeatedImageDrawable instanceof WebpDrawable) {
            ((WebpDrawable) repeatedImageDrawable).stop();
        }
        stageDrawable = null;
        stageForeground = null;
        logoDrawable = null;
        repeatedImageDrawable = null;
        gradientDrawable = null;
        solidColor = null;
        invalidate();
    }

    /**
     * super is not called: only the stored offset changes and the view redraws.
     */
    @Override
    public void scrollBy(int x, int y) {
        if (y != 0) {
            scrollOffsetY += y;
            postInvalidateOnAnimation();
        }
    }

    /**
     * Back to the top, e.g. when the page list reached its top again.
     */
    public void resetScroll() {
        scrollOffsetY = 0;
        postInvalidateOnAnimation();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == repeatedImageDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (solidColor != null) {
            canvas.drawColor(solidColor);
        }
        if (gradientDrawable != null && defaultGradientVisible) {
            gradientDrawable.setBounds(0, 0, width, height);
            gradientDrawable.draw(canvas);
        }
        int saveCount = canvas.save();
        try {
            canvas.translate(0, -scrollOffsetY);
            int stageHeight = 0;
            if (stageDrawable != null && stageDrawable.getIntrinsicWidth() > 0) {
                int stageWidth = stageFullWidth ? width : Math.min(width, stageDrawable.getIntrinsicWidth());
                stageHeight = stageDrawable.getIntrinsicHeight() * stageWidth / stageDrawable.getIntrinsicWidth();
                int left = (width - stageWidth) / 2;
                stageDrawable.setBounds(left, 0, left + stageWidth, stageHeight);
                stageDrawable.draw(canvas);
                drawOnStage(canvas, stageForeground, left, stageWidth, stageHeight);
                drawOnStage(canvas, logoDrawable, left, stageWidth, stageHeight);
            }
            Drawable pattern = repeatedImageDrawable;
            if (pattern != null && pattern.getIntrinsicWidth() > 0 && pattern.getIntrinsicHeight() > 0) {
                int tileHeight = pattern.getIntrinsicHeight() * width / pattern.getIntrinsicWidth();
                if (tileHeight > 0) {
                    int bottom = scrollOffsetY + height;
                    for (int top = stageHeight; top < bottom; top += tileHeight) {
                        if (top + tileHeight < scrollOffsetY) continue;
                        pattern.setBounds(0, top, width, top + tileHeight);
                        pattern.draw(canvas);
                    }
                }
            }
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    private static void drawOnStage(Canvas canvas, @Nullable Drawable drawable, int left, int stageWidth, int stageHeight) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) return;
        int height = Math.min(stageHeight, drawable.getIntrinsicHeight() * stageWidth / drawable.getIntrinsicWidth());
        drawable.setBounds(left, stageHeight - height, left + stageWidth, stageHeight);
        drawable.draw(canvas);
    }
}
