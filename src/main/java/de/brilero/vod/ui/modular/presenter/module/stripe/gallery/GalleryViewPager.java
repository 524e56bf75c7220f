/*
 * Builds an auto-advancing pager that changes pages with a fade-and-slide transition. While the
 * pager is attached and scrollDelay is not -1, a handler runnable moves to the next page every
 * scrollDelay milliseconds. Each page change animates over a fixed 1500 ms, because the pager's
 * private scroller is replaced by reflection with one that ignores requested durations. A
 * page-change listener restarts the timer while the user drags. Only attachment and dragging start
 * the timer, so setScrollDelay takes effect at the next attach or drag.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.gallery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class GalleryViewPager extends WrapHeightViewPager {
    private Handler handler;

    private FixedSpeedScroller scroller;

    /**
     * -1 means no automatic rotation.
     */
    private long scrollDelay = -1;

    private GalleryPageChangeListener galleryPageChangeListener;

    public GalleryViewPager(@NonNull Context context) {
        this(context, null);
    }

    public GalleryViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // The Handler is bound to the looper of the constructing thread, so the rotation runnable
        // runs on that thread.
        handler = new Handler();

        setPageTransformer(true, new FadePageTransformer());
        galleryPageChangeListener = new GalleryPageChangeListener();
        overrideScroller();
    }

    private void overrideScroller() {
        try {
            // These are ViewPager internal field names. If either one is missing, the default
            // scroller stays in place and the scroller field stays null, and rotate treats a null
            // scroller as finished.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new FixedSpeedScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {

        }
    }

    private void resetCarouselRotationTimer() {
        // Pending posts are removed first, so repeated resets never stack several runnables.
        if (handler != null) {
            handler.removeCallbacks(rotationRunnable);
        } else {
            handler = new Handler();
        }
        if (scrollDelay != -1) {
            handler.postDelayed(rotationRunnable, scrollDelay);
        }
    }

    private Runnable rotationRunnable = new Runnable() {
        @Override
        public void run() {
            rotate();
            // The runnable reposts itself, so rotation continues until stopCarouselRotation or a
            // reset removes it.
            handler.postDelayed(rotationRunnable, scrollDelay);
        }
    };

    private void rotate() {
        // A tick that arrives while a page animation is still running is skipped, not queued.
        if (scroller == null || scroller.isFinished()) {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    private void stopCarouselRotation() {
        if (handler != null) {
            handler.removeCallbacks(rotationRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetCarouselRotationTimer();
        addOnPageChangeListener(galleryPageChangeListener);
        // Forces a new measure pass once the pager is attached.
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping first keeps the self-reposting runnable from advancing a detached pager.
        stopCarouselRotation();
        removeOnPageChangeListener(galleryPageChangeListener);
        super.onDetachedFromWindow();
    }

    public void setScrollDelay(long scrollDelay) {
        this.scrollDelay = scrollDelay;
    }

    private class FixedSpeedScroller extends Scroller {
        /**
         * Animation length in ms used by both startScroll overloads, replacing any duration that
         * ViewPager passes in.
         */
        private int duration = 1500;

        FixedSpeedScroller(Context context,
                           Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void abortAnimation() {
            super.abortAnimation();
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    private class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
        private int state;

        @Override
        public void onPageScrolled(final int position, final float positionOffset,
                                   final int positionOffsetPixels) {
            // Only drag movement restarts the timer; an automatic rotation scrolls in the settling
            // state and does not reset it.
            if (state == SCROLL_STATE_DRAGGING) {
                resetCarouselRotationTimer();
            }
        }

        @Override
        public void onPageSelected(final int position) {
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            this.state = state;
        }
    }

    public class FadePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            int width = page.getWidth();

            // Example: at position -0.5 a page gets alpha 0.5 and translationX 0.5 times its
            // width, which cancels the pager's own slide so the page fades in place. At exactly -1
            // the translation is 0.
            if (position < -1.0f) {
                page.setAlpha(0.0f);
            } else if (position <= 0.0f) {
                page.setAlpha(1.0f - Math.abs(position));
                if (Math.abs(position) == 1.0f) {
                    page.setTranslationX(0);
                } else {
                    page.setTranslationX(width * -position);
                }
            } else if (position <= 1.0f) {
                page.setAlpha(1.0f - position);
                page.setTranslationX(width * -position);
            } else {
                page.setAlpha(0.0f);
            }
        }
    }
}
