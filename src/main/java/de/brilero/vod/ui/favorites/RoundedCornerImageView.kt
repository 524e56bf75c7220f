package de.brilero.vod.ui.favorites

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

import de.brilero.vod.ui.R

/**
 * Improved Image View to create a rounded corner image
 * with smooth edges all around
 *
 * Example implementation:
 * [R.styleable.RoundedCornerImageView_round_radius] as an overall radius
 * or [R.styleable.RoundedCornerImageView_radius_top_left] for the individual corner
 */
class RoundedCornerImageView : AppCompatImageView {
    /**
     * This is shared by all instances. Every constructed view reloads it from the same dimension
     * resource.
     */
    companion object {
        // default radius loaded from the defined resource
        private var radiusDefault: Float = 0F
    }

    /**
     * Loads the radius from the default radius resource
     */
    private fun loadDefaultRadius() {
        radiusDefault = resources.getDimension(R.dimen.radius_default)
    }

    // used to fill the clip, underneath the canvas
    private val fillPaint = Paint()

    // used to clip the canvas
    private val clipPath = Path()
    /**
     * left/top stay 0 and right/bottom are refreshed on each draw, so the path always covers the
     * full view size.
     */
    private val bounds = RectF(0F, 0F, 0F, 0F)

    // Radius for the four edges
    private val radii = FloatArray(8)

    /**
     * 0 is a fully transparent color, so nothing is filled until a color is set.
     */
    private var backgroundColor: Int = 0

    /**
     * Initializes this view
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        // load default radius
        loadDefaultRadius()

        // load attributes
        if (attrs != null) {
            readAttributes(context, attrs)
        }
    }

    override fun onDraw(canvas: Canvas) {
        fillPaint.color = backgroundColor

        bounds.right = width.toFloat()
        bounds.bottom = height.toFloat()

        clipPath.reset()
        clipPath.addRoundRect(
            bounds,
            radii,
            Path.Direction.CW
        )

        // The fill is drawn before the clip. The image is then drawn inside the same rounded path,
        // so the color shows through transparent parts of the image.
        canvas.drawPath(clipPath, fillPaint)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

    /**
     * This does not set a View background. The color is kept for onDraw, and the current corners
     * are passed on using their x radii.
     */
    override fun setBackgroundColor(@ColorInt color: Int) {
        applyColorAndRadii(
            color,
            radii[0], radii[2],
            radii[4], radii[6]
        )
    }

    /**
     * Sets one radius for all corners
     * @param radius float radius for corners of the image
     */
    fun setRadius(radius: Float) {
        setRadii(radius, radius, radius, radius)
        forceLayout()
        invalidate()
    }

    /**
     * Write properties
     * @param color Background color
     * @param topLeftRadius top left corner radius
     * @param topRightRadius top right corner radius
     * @param bottomRightRadius bottom right corner radius
     * @param bottomLeftRadius bottom left corner radius
     */
    private fun applyColorAndRadii(
        color: Int,
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomRightRadius: Float,
        bottomLeftRadius: Float
    ) {
        backgroundColor = color
        setRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
        forceLayout()
        invalidate()
    }

    /**
     * Set same radius for all corners
     *
     * @param radius determines radius for all corners
     */
    private fun setUniformRadius(radius: Float) {
        setRadii(radius, radius, radius, radius)
    }

    /**
     * Distribute the radius to the four corners
     *
     * @param topLeftRadius top left corner radius
     * @param topRightRadius top right corner radius
     * @param bottomRightRadius bottom right corner radius
     * @param bottomLeftRadius bottom left corner radius
     */
    private fun setRadii(
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomRightRadius: Float,
        bottomLeftRadius: Float
    ) {
        // x and y get the same value, so every corner is a circular arc.
        radii[1] = topLeftRadius
        radii[0] = topLeftRadius

        radii[3] = topRightRadius
        radii[2] = topRightRadius

        radii[5] = bottomRightRadius
        radii[4] = bottomRightRadius

        radii[7] = bottomLeftRadius
        radii[6] = bottomLeftRadius
    }

    /**
     * Reads in the defined attributes
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(
                attrs,
                R.styleable.RoundedCornerImageView
            )

            try {
                // Check if we have a general common radius
                val uniformRadius = styledAttrs.getDimension(
                    R.styleable.RoundedCornerImageView_round_radius,
                    -1f
                )

                // round_radius takes priority over the per-corner attributes. 0 is accepted and
                // gives square corners.
                if (uniformRadius >= 0f) {
                    setUniformRadius(uniformRadius)
                } else {
                    // Check if independent radius are set
                    val topLeftRadius = styledAttrs.getDimension(
                        R.styleable.RoundedCornerImageView_radius_top_left,
                        -1f
                    )

                    val topRightRadius = styledAttrs.getDimension(
                        R.styleable.RoundedCornerImageView_radius_top_right,
                        -1f
                    )

                    val bottomRightRadius = styledAttrs.getDimension(
                        R.styleable.RoundedCornerImageView_radius_bottom_right,
                        -1f
                    )

                    val bottomLeftRadius = styledAttrs.getDimension(
                        R.styleable.RoundedCornerImageView_radius_bottom_left,
                        -1f
                    )

                    // The default radius is used only when none of the four corners is set.
                    // Otherwise any corner left unset keeps the -1 read above.
                    if (topLeftRadius < 0
                        && topRightRadius < 0
                        && bottomLeftRadius < 0
                        && bottomRightRadius < 0
                    ) {
                        setUniformRadius(radiusDefault)
                    } else {
                        setRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
                    }
                }
            } finally {
                // Release the TypedArray so that it can be reused.
                styledAttrs.recycle()
            }
        }
    }

    /**
     * Without attrs, readAttributes is skipped, so radii stay 0 and the default radius is never
     * applied.
     */
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }
}
