/*
 * Draws a non-interactive horizontal bar for ad playback as up to three rounded strips in one
 * rectangle: a full-width background, a secondary strip from lowerLimit to upperLimit, and a
 * primary strip from secondaryValue to progressValue. Each onDraw first rebuilds the shared
 * trackRect as a strip centred vertically in the view. Every later draw step rewrites its left and
 * right edges, so the steps must run in that order. Values become pixels in two steps: toFraction
 * maps them over minValue..maxValue, then toPixelX maps that fraction over the width minus
 * horizontalPadding on both sides. Touches are consumed and the view never takes focus.
 */
package de.brilero.vod.ui.generic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.generic.helper.NumericUtils
import de.brilero.vod.ui.R

class AdProgressBar : View {
    /**
     * With the defaults (minValue 0, maxValue 100, lowerLimit 0, upperLimit 100), a value reads as
     * a percentage of the track.
     */
    private var minValue: Long = 0
    private var secondaryValue: Long = 0
    private var progressValue: Long = 0
    private var lowerLimit: Long = 0
    /**
     * All three draw steps share and mutate this rect; updateTrackRect resets it at the start of
     * every onDraw.
     */
    private lateinit var trackRect: RectF
    private var trackHeight = 0f
    private var horizontalPadding = 0f
    private var maxValue: Long = 100
    private var upperLimit: Long = 100
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var backgroundColor = 0
    private var secondaryColor = 0
    private var primaryColor = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Colours are set only when a LayoutConfig is registered; otherwise all three stay 0,
        // which as an ARGB int is fully transparent.
        val layoutConfig = Components.get(LayoutConfig::class.java)
        if (layoutConfig != null) {
            backgroundColor = Color.WHITE
            secondaryColor = Color.WHITE
            primaryColor = layoutConfig.seekBarPrimaryColor
        }
        initialize()
    }

    private fun initialize() {
        // The strip thickness comes from a dimension resource; this runs from the constructor,
        // before layout, so the rect built here is replaced by the one computed in onDraw.
        trackHeight =
            resources.getDimensionPixelSize(R.dimen.ad_player_seek_bar_height).toFloat()
        horizontalPadding = 0f
        isFocusable = false
        isFocusableInTouchMode = false
        trackRect = RectF()
        updateTrackRect()
    }

    private fun drawSecondaryTrack(canvas: Canvas, sceneRect: RectF?) {
        // Draw secondary (buffer) line
        paint.reset()
        paint.isAntiAlias = true
        sceneRect?.left = toPixelX(
            toFraction(lowerLimit).toDouble()
        )
        sceneRect?.right = toPixelX(
            toFraction(upperLimit).toDouble()
        )
        paint.color = secondaryColor
        sceneRect?.let {
            canvas.drawRoundRect(
                it,
                trackHeight / 2, trackHeight / 2,
                paint
            )
        }
    }

    fun setProgress(mPosition: Int) {
        // Negative positions are ignored; others are clamped to lowerLimit..upperLimit, so with
        // the defaults 150 becomes 100, and a redraw is requested.
        if (mPosition < 0) return
        progressValue =
            NumericUtils.clamp(mPosition.toLong(), lowerLimit, upperLimit)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Get bounds for different states:
        updateTrackRect()
        // Draw the background line:
        drawBackgroundTrack(canvas, trackRect)
        // The secondary strip is skipped when the limits leave an empty span; the primary strip is
        // skipped once secondaryValue reaches maxValue.
        if (lowerLimit < upperLimit) drawSecondaryTrack(
            canvas,
            trackRect
        )
        if (secondaryValue < maxValue) drawPrimaryTrack(canvas, trackRect)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is the default size for the spec plus top and bottom padding, forced to EXACTLY.
        val heightSize = (getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
                + paddingTop + paddingBottom)
        val heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
        setMeasuredDimension(widthMeasureSpec, heightSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Down, move and up are reported as handled and go no further; other actions fall through
        // to the default View handling.
        when (event.action) {
        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> return true
        else                                                                     -> {}
        }
        return super.onTouchEvent(event)
    }

    /**
     * The argument is stored as the primary strip's colour, not as a progress value.
     */
    fun setPrimaryProgress(mPrimaryProgress: Int) {
        primaryColor = mPrimaryProgress
        invalidate()
    }

    fun setSecondaryProgress(mSecondaryProgress: Int) {
        secondaryColor = mSecondaryProgress
        invalidate()
    }

    fun setSeekBarBackgroundColor(mSeekBarBackgroundColor: Int) {
        backgroundColor = mSeekBarBackgroundColor
        invalidate()
    }

    private fun toFraction(value: Long): Float {
        // An empty range returns 0 instead of dividing by zero; with 0..100, the value 25 gives
        // 0.25.
        val range = maxValue - minValue
        return if (range == 0L) 0f else (value - minValue).toFloat() / range
    }

    private fun toPixelX(normalizedCoord: Double): Float {
        // Maps a fraction to an x pixel inside the padded width: width 400, padding 0 and fraction
        // 0.25 give 100.
        return (horizontalPadding
                + normalizedCoord * (width - 2 * horizontalPadding)).toFloat()
    }

    private fun updateTrackRect() {
        trackRect.apply {
            left = horizontalPadding
            // Centres the strip vertically: height 40 and trackHeight 8 give top 16 and bottom 24.
            top = 0.5f * (height.toFloat() - trackHeight)
            right = width - horizontalPadding
            bottom = 0.5f * (height.toFloat() + trackHeight)
        }
    }

    // Draws the progress of the seekBar onto the canvas
    private fun drawPrimaryTrack(canvas: Canvas, sceneRect: RectF?) {
        paint.reset()
        paint.isAntiAlias = true
        // Nothing is drawn while either end lies below lowerLimit.
        if (progressValue < lowerLimit || secondaryValue < lowerLimit) return
        sceneRect?.left = toPixelX(
            toFraction(secondaryValue).toDouble()
        )
        sceneRect?.right = toPixelX(
            toFraction(progressValue).toDouble()
        )
        paint.color = primaryColor
        // A strip narrower than trackHeight is made thinner: trackHeight 8 and width 2 give a
        // reduction of 1.5 from top and bottom, leaving a height of 5.
        if (sceneRect != null && (sceneRect.right - sceneRect.left < trackHeight)) {
            val reduction = (trackHeight - (sceneRect.right - sceneRect.left)) / 4
            sceneRect.top += reduction
            sceneRect.bottom -= reduction
            sceneRect.right = sceneRect.left + (sceneRect.right - sceneRect.left)
        }
        sceneRect?.let {
            canvas.drawRoundRect(
                it,
                trackHeight / 2, trackHeight / 2,
                paint
            )
        }
    }

    private fun drawBackgroundTrack(canvas: Canvas, sceneRect: RectF?) {
        // Draw background line
        paint.reset()
        paint.isAntiAlias = true
        paint.color = backgroundColor
        sceneRect?.let {
            canvas.drawRoundRect(
                it,
                trackHeight / 2, trackHeight / 2,
                paint
            )
        }
    }

    companion object {
        private val className: String = AdProgressBar::class.java.canonicalName
    }
}
