/*
 * Draws a seek bar in layers: a background track, a secondary range, a primary range and a thumb
 * bitmap, all mapped from a long range onto the view width. While the view is attached,
 * updateRunnable polls the PlaybackManager once a second and feeds position and duration through
 * applyPlaybackDetails. Dragging stops the polling, and lifting the finger notifies the listener
 * and restarts it. The range must be set before the secondary range and the position, because each
 * is bounded by the one before it.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.ApiConfig;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.config.model.LayoutConfig;
import de.brilero.vod.api.generic.helper.NumericUtils;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.PlaybackManager;
import de.brilero.vod.playback.generic.contract.VideoContentType;
import de.brilero.vod.playback.generic.model.PlaybackDetails;
import de.brilero.vod.ui.R;

import java.util.concurrent.TimeUnit;

public class SeekBarView extends View {

    public static final String TAG = SeekBarView.class.getName();

    public static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor;
    private int secondaryColor;
    private int primaryColor;
    /**
     * Shared with the draw methods, which overwrite its edges, so onDraw rebuilds it at the start
     * of each frame.
     */
    private RectF trackRect;
    private float trackHeight;
    private float trackPadding;
    private float thumbHalfWidth;
    private float thumbHalfHeight;
    private Bitmap thumbBitmap;
    /**
     * True from the first move of a drag until the finger lifts or the gesture is cancelled; while
     * it is set, a tick only reschedules itself.
     */
    private boolean seeking;
    protected SeekBarListener listener;
    /**
     * These values share the units of PlaybackDetails: secondaryStart and secondaryEnd are bounded
     * by rangeMin and rangeMax, and position by the secondary range.
     */
    protected long secondaryStart;
    protected long secondaryEnd;
    protected long progressStart;
    protected long position;
    protected long rangeMin;
    protected long rangeMax;
    private boolean canSeek = true;
    /**
     * Looked up when the view is created; if it is null, the three colors stay 0, which is fully
     * transparent.
     */
    private LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    protected PlaybackManager playbackManager = Components.get(PlaybackManager.class);
    protected final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            postDelayed(this, UPDATE_INTERVAL_MS);

            if (!seeking && playbackManager != null) {
                final PlaybackDetails playbackDetails = playbackManager.getCurrentDetails();
                applyPlaybackDetails(playbackDetails);
                if (listener != null && playbackDetails != null) {
                    if (playbackDetails.getVideoContentType() == VideoContentType.CONTENT) {
                        listener.onProgressChanged(playbackDetails.getPosition());
                    }
                }

            }
        }
    };

    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (layoutConfig != null) {
            backgroundColor = layoutConfig.getSeekBarBackgroundColor();
            secondaryColor = layoutConfig.getSeekBarSecondaryColor();
            primaryColor = layoutConfig.getSeekBarPrimaryColor();
        }

        // Both drawables must exist before init because createThumbBitmap draws one of them;
        // setThumbs can replace either one later.
        toggolinoThumb = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_atom_stage_player_ui_progressbar_dot, null);
        thumb = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_atom_stage_player_ui_progressbar_dot, null);

        init();
    }

    /**
     * Derives the thumb half-sizes and the track padding from the bitmap, so it has to run again
     * whenever the thumb drawable changes.
     */
    private void init() {
        thumbBitmap = createThumbBitmap();
        thumbHalfWidth = thumbBitmap.getWidth() * 0.5f;
        thumbHalfHeight = thumbBitmap.getHeight() * 0.5f;
        trackHeight = getResources().getDimensionPixelSize(R.dimen.player_seek_bar_height);
        trackPadding = thumbHalfWidth;

        setFocusable(true);
        setFocusableInTouchMode(true);

        trackRect = new RectF();
        updateTrackRect();
    }

    private PlaybackManager getPlaybackManager() {
        if (playbackManager == null) {
            playbackManager = Components.get(PlaybackManager.class);
        }

        return playbackManager;
    }

    protected void applyPlaybackDetails(final PlaybackDetails playbackDetails) {
        if (playbackDetails != null) {
            final long position = playbackDetails.getPosition();
            final long bufferPosition = playbackDetails.getDuration();
            final long duration = playbackDetails.getDuration();

            // A negative position or a duration of zero or less leaves the bar as it was.
            if (position < 0 || duration <= 0) {
                return;
            }

            // For position 30000 and duration 120000, this gives a range of 0 to 120000, a
            // secondary range over the whole track, and the thumb at a quarter of the track.
            setRange(0, duration);

            if (canSeek) {
                setSecondaryRange(0, bufferPosition);
                updatePosition(0, position, false, true);
            } else {
                setSecondaryRange(0, bufferPosition);
                updatePosition(0, bufferPosition, false, true);
            }
        }
    }

    public void setSecondaryRange(long start, long end) {
        // Bounded by the current range, so setRange must run first for a new duration to take
        // effect.
        this.secondaryStart = NumericUtils.INSTANCE.clamp(start, rangeMin, rangeMax);
        this.secondaryEnd = NumericUtils.INSTANCE.clamp(end, rangeMin, rangeMax);
        invalidate();
    }

    public void stopUpdates() {
        if (updateRunnable != null) {
            removeCallbacks(updateRunnable);
        }
    }

    /**
     * Running the tick at once applies the current state and schedules the next tick one second
     * later.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (updateRunnable != null) {
            updateRunnable.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopUpdates();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The primary layer is drawn after the secondary one so it covers it, and the thumb sits
        // on top of everything.
        updateTrackRect();
        drawTrack(canvas, trackRect);
        if (secondaryStart < secondaryEnd) {
            drawSecondaryProgress(canvas, trackRect);
        }
        if (progressStart < rangeMax) {
            drawPrimaryProgress(canvas, trackRect);
        }
        if (canSeek) {
            drawThumb(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidthMeasureSpec = widthMeasureSpec;
        // Height is forced with EXACTLY mode to the default height plus vertical padding; a spec
        // of at most 40 with padding 4 on each side measures 48 high.
        int finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), finalWidthMeasureSpec), MeasureSpec.getSize(finalHeightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                handleTouch(event);
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // Runs for every move event, so onSeekStarted is called many times during one
                // drag, and handleTouch stays silent until the up event.
                seeking = true;
                stopUpdates();
                if (listener != null) {
                    listener.onSeekStarted();
                }
                handleTouch(event);
                return true;
            }

            case MotionEvent.ACTION_UP: {
                handleTouch(event);
                stopUpdates();
                // seeking is still true at this point, so this call only reschedules; the bar
                // takes the playback state again on the next tick, one second later.
                updateRunnable.run();
                seeking = false;
                return true;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Clearing seeking first lets the tick apply the playback state at once, which
                // snaps the thumb back to the real position.
                seeking = false;
                stopUpdates();
                updateRunnable.run();
                return true;
            }

            default: {
                return super.onTouchEvent(event);
            }
        }
    }

    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    public void setPrimaryProgress(int color) {
        primaryColor = color;
        invalidate();
    }

    public void setProgressBarListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setSecondaryProgress(int color) {
        secondaryColor = color;
        invalidate();
    }

    public void setSeekBarBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    private void updateTrackRect() {
        trackRect.left = trackPadding;
        // Centers the track vertically; for width 500, height 40, track height 4 and padding 12,
        // it spans 12 to 488 across and 18 to 22 down.
        trackRect.top = (getHeight() - trackHeight) * 0.5f;
        trackRect.right = getWidth() - trackPadding;
        trackRect.bottom = (getHeight() + trackHeight) * 0.5f;
    }

    private void drawPrimaryProgress(Canvas canvas, RectF trackRect) {
        paint.reset();
        paint.setAntiAlias(true);
        // Draws only when both ends lie at or after secondaryStart.
        if (position >= secondaryStart && progressStart >= secondaryStart) {
            trackRect.left = fractionToX(positionToFraction(progressStart));
            trackRect.right = fractionToX(positionToFraction(position));
            paint.setColor(primaryColor);

            float width = trackRect.right - trackRect.left;
            float radius;
            // A segment narrower than the track height is thinned: track height 8 and width 4 give
            // a 1 px inset at top and bottom, and the corners still use half the track height.
            if (width < trackHeight) {
                radius = (trackHeight - width) / 4;
                trackRect.top = trackRect.top + radius;
                trackRect.bottom = trackRect.bottom - radius;
                trackRect.right = trackRect.left + width;
            }

            radius = trackHeight / 2f;
            canvas.drawRoundRect(trackRect, radius, radius, paint);
        }
    }

    private void drawSecondaryProgress(Canvas canvas, RectF trackRect) {
        paint.reset();
        paint.setAntiAlias(true);
        // Overwrites only the horizontal edges of the shared rectangle; top and bottom stay as
        // updateTrackRect set them.
        trackRect.left = fractionToX(positionToFraction(secondaryStart));
        trackRect.right = fractionToX(positionToFraction(secondaryEnd));
        paint.setColor(secondaryColor);
        final float radius = trackHeight / 2f;
        canvas.drawRoundRect(trackRect, radius, radius, paint);
    }

    private void setRange(long min, long max) {
        this.rangeMin = min;
        this.rangeMax = max;
        invalidate();
    }

    private void updatePosition(long progress, long position, boolean fromUser, boolean callListener) {
        // Both bounds of progressStart are secondaryStart, while position is bounded by the
        // secondary range.
        this.progressStart = NumericUtils.INSTANCE.clamp(progress, secondaryStart, secondaryStart);
        this.position = NumericUtils.INSTANCE.clamp(position, secondaryStart, secondaryEnd);
        if (listener != null && callListener) {
            this.listener.onSeekPositionChanged(this.position, rangeMin, rangeMax, fromUser);
            // Compares the requested position, before it is bounded, with the end of the range.
            if (position >= this.rangeMax) {
                listener.onSeekFinished();
            }
        }

        invalidate();
    }

    /**
     * For a range of 0 to 120000, a value of 30000 gives 0.25; an empty range gives 0 instead of
     * dividing by zero.
     */
    protected float positionToFraction(long ms) {
        final long rangeLengthMs = rangeMax - rangeMin;
        if (rangeLengthMs == 0) {
            return 0f;
        }
        return (ms - rangeMin) / (float) rangeLengthMs;
    }

    private Bitmap createThumbBitmap() {
        int thumbWidth = getResources().getDimensionPixelSize(R.dimen.player_thumb_size);
        int thumbHeight = getResources().getDimensionPixelSize(R.dimen.player_thumb_size);
        Bitmap thumbBitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbBitmap);

        Drawable draw = thumb;
        // Uses the alternative drawable when the API config asks for it; any exception during the
        // lookup is logged and the default thumb is kept.
        try {
            final ApiConfig config = Components.get(Config.class).getApiConfig();
            if (config != null) {
                if (config.isToggolinoConfig()) {
                    draw = toggolinoThumb;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e);
        }

        draw.setBounds(0, 0, thumbWidth, thumbHeight);
        draw.draw(canvas);

        return thumbBitmap;
    }

    private Drawable toggolinoThumb;
    private Drawable thumb;

    public void setThumbs(Drawable thumb, Drawable toggolinoThumb) {
        if (thumb != null)
            this.thumb = thumb;
        if (toggolinoThumb != null)
            this.toggolinoThumb = toggolinoThumb;
        // Null arguments keep the current drawables, and with both null nothing is rebuilt.
        if (thumb == null && toggolinoThumb == null) {
            return;
        }
        // init rebuilds the bitmap, sizes and track rectangle, but it does not call invalidate.
        init();
    }

    private float fractionToX(double fraction) {
        return (float) (trackPadding + fraction * (getWidth() - trackPadding * 2.0f));
    }

    private void drawTrack(Canvas canvas, RectF trackRect) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        final float radius = trackHeight / 2f;
        canvas.drawRoundRect(trackRect, radius, radius, paint);
    }

    private void drawThumb(Canvas canvas) {
        // Centers the bitmap on the position's x and the view's vertical middle; Canvas.drawBitmap
        // applies the alpha of paint, which still holds the color of the last layer drawn.
        canvas.drawBitmap(thumbBitmap, fractionToX(positionToFraction(position)) - thumbHalfWidth, getHeight() * 0.5f - thumbHalfHeight, paint);
    }

    private void handleTouch(MotionEvent event) {
        if (!canSeek) {
            return;
        }
        int eventX = Math.round(event.getX());
        final int viewWidth = getWidth();
        // Maps x against the view's own padding, and touches outside it are pinned to 0 or 1; for
        // width 500 with no padding, x 125 gives 0.25, which is position 30000 on a range of 0 to
        // 120000.
        final int availWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        final float fraction;
        if (eventX < getPaddingLeft()) {
            fraction = 0.0f;
        } else if (eventX > viewWidth - getPaddingRight()) {
            fraction = 1.0f;
        } else {
            fraction = (float) (eventX - getPaddingLeft()) / (float) availWidth;
        }

        long range = rangeMax - rangeMin;
        long position = (long) (0 + (rangeMin + (fraction * range)));
        updatePosition(rangeMin, position, true, event.getAction() == MotionEvent.ACTION_UP);
    }

    /**
     * Every callback is a no-op by default, so a listener implements only what it needs;
     * onProgressChanged comes from polling, and the others come from updatePosition and touch
     * handling.
     */
    public interface SeekBarListener {

        default void onProgressChanged(int progress) {
        }

        default void onSeekFinished() {
        }

        default void onSeekPositionChanged(long position, long min, long max, boolean fromUser) {
        }

        default void onSeekStarted() {
        }
    }

}
