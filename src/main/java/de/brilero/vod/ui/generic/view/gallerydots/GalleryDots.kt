/*
 * Draws a row of rounded-square page dots and moves the highlight as the caller reports page
 * changes. The page count sets how many Dot objects exist, capped at maxVisibleDots.
 * setCurrentPage compares the new page with the previous one to pick a direction. When all pages
 * fit, each dot maps to one page. Otherwise the row acts as a sliding window: it drops a dot at
 * one end and inserts a new active one, sometimes animating the offset translationX that drawDots
 * starts from. If markPageChangePending is called first, the new and previous pages are also
 * posted to LiveData.
 */
package de.brilero.vod.ui.generic.view.gallerydots

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import kotlin.math.min

class GalleryDots @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var dotSize = 0
    private var dotMargin = 0

    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Pixel x of the first dot's center; drawDots places every later dot relative to it.
     */
    private var translationX = 0
    private var centerY = 0
    /**
     * Page last applied by setCurrentPage; compared with currentPage to tell the direction of a
     * move.
     */
    private var previousPage = 0
    private var currentPage = 0
    /**
     * Set by markPageChangePending and cleared by the next updateActiveDot, so one marked change
     * posts LiveData at most once.
     */
    private var pageChangePending = false

    private var translationAnimator: ValueAnimator? = null
    /**
     * Setting it hides the view for zero or one page and rebuilds the dots, e.g. 25 pages with a
     * cap of 10 gives 10 dots.
     */
    var noOfPages = 0
        set(value) {
            visibility = if (value <= 1) View.GONE else View.VISIBLE
            field = value
            relayout()
        }
    private var dots: MutableList<Dot> = ArrayList()

    private var maxVisibleDots = 10
    private var previousDifferentPageLiveData = MutableLiveData<Int>()
    private var currentPageLiveData = MutableLiveData<Int>()
    /**
     * Multiplier for the start offset and the extra width: 2 on tablets per DeviceUtils, otherwise
     * 1.
     */
    private val dotScale: Int

    init {
        // rebuildDots inside readAttributes returns early because noOfPages is still 0, so
        // dotScale, assigned afterwards, is not read before it is set.
        readAttributes(context, attrs)

        dotScale = if (DeviceUtils.isTablet(context)) 2 else 1
    }

    /**
     * Read the attributes from the view and override defaults
     * @param context to access the resource
     * @param attrs user defined
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Without attrs, dotSize and dotMargin stay 0, so the dots are drawn with zero size.
        attrs?.let {
            R.styleable.GalleryDots.let { styleable ->
                val typedArray = context.obtainStyledAttributes(attrs, styleable, 0, 0)

                activePaint.style = Paint.Style.FILL
                activePaint.color = typedArray.getColor(
                    R.styleable.GalleryDots_dot_activeColor,
                    ContextCompat.getColor(context, R.color.active)
                )

                inactivePaint.style = Paint.Style.FILL
                inactivePaint.color = typedArray.getColor(
                    R.styleable.GalleryDots_dot_inactiveColor,
                    ContextCompat.getColor(context, R.color.inactive)
                )

                dotSize =
                    typedArray.getDimensionPixelSize(
                        R.styleable.GalleryDots_dot_size,
                        resources.getDimensionPixelSize(R.dimen.page_indicator_dot_size)
                    )
                dotMargin = typedArray.getDimensionPixelSize(
                    R.styleable.GalleryDots_dot_margin,
                    resources.getDimensionPixelSize(R.dimen.page_indicator_dot_margin)
                )

                // A value below 10 aborts construction with a RuntimeException.
                maxVisibleDots = typedArray.getInteger(R.styleable.GalleryDots_dots_visible, 10)
                if (maxVisibleDots < 10) {
                    throw RuntimeException("Visible Dot count cannot be smaller than 10")
                }
                typedArray.recycle()
            }
        }
        // Dots are centered vertically in a height of dotSize, the height onMeasure requests.
        centerY = dotSize / 2
        rebuildDots()
    }

    /**
     * The measured width depends on the dot count, so a layout pass is requested as well as a
     * redraw.
     */
    private fun relayout() {
        rebuildDots()
        requestLayout()
        invalidate()
    }

    private fun updateActiveDot() {
        if (pageChangePending) {
            // postValue hands the value to the main thread later, not immediately.
            currentPageLiveData.postValue(currentPage)
            previousDifferentPageLiveData.postValue(previousPage)
        }
        pageChangePending = false

        // When all pages fit, the dot index equals the page index and only two dots change state.
        if (noOfPages <= maxVisibleDots) {
            dots[currentPage].state = Dot.State.ACTIVE
            // Guards against a previousPage left over from a larger page count, since the setter
            // does not reset it.
            if (previousPage < noOfPages) {
                dots[previousPage].state = Dot.State.DEFAULT
            }
            invalidate()
            return
        } else {
            // Ending a running left animation runs its end callback first, which re-inserts the
            // active dot before the search below.
            translationAnimator?.takeIf { it.isStarted }?.end()
            val dotsLength = dots.size
            for (position in 0 until dotsLength) {
                // The first active dot found is demoted; its position and the direction of the
                // move decide where the highlight goes.
                if (dots[position].state == Dot.State.ACTIVE) {
                    dots[position].state = Dot.State.DEFAULT
                    if (currentPage > previousPage) {
                        setupFlexibleRectanglesRight(position)
                    } else {
                        setupFlexibleRectanglesLeft(position)
                    }
                    break
                }
            }
        }
    }

    /**
     * Resting offset of the first dot center, also used by rebuildDots; e.g. margin 4, size 8,
     * scale 2 gives 8 + 4*2 = 16.
     */
    private val dotStartX: Int
        get() = dotMargin * 2 + dotSize / 2 * dotScale

    /**
     * Logic for showing the main highlight when the user is swiping from right to left
     * @param activeDotPosition current dot index
     */
    private fun setupFlexibleRectanglesLeft(activeDotPosition: Int) {
        // In the first three slots the window scrolls instead, except on pages 0 and 1, which map
        // straight to dots 0 and 1.
        if (activeDotPosition <= 2) {
            if (currentPage == 0) {
                dots[0].state = Dot.State.ACTIVE
            } else if (currentPage == 1) {
                dots[0].state = Dot.State.DEFAULT
                dots[1].state = Dot.State.ACTIVE
            } else {
                animateDotsLeft(activeDotPosition)
            }
        } else {
            dots[activeDotPosition - 1].state = Dot.State.ACTIVE
        }
        invalidate()
    }

    /**
     * Logic for showing the main highlight when the user is swiping from left to right
     * @param activeDotPosition current dot index
     */
    private fun setupFlexibleRectanglesRight(activeDotPosition: Int) {
        // With 10 dots this means slots 8 and 9: the last two pages map to the last two dots, and
        // any other page shifts the window so the highlight stays put.
        if (activeDotPosition > maxVisibleDots - 3) {
            if (currentPage == noOfPages - 1) {
                dots.last().state = Dot.State.ACTIVE
            } else if (currentPage == noOfPages - 2) {
                dots[dots.lastIndex].state = Dot.State.DEFAULT
                dots[dots.lastIndex - 1].state = Dot.State.ACTIVE
            } else {
                replaceFirstDot(activeDotPosition)
            }
        } else {
            // Otherwise the highlight steps one dot to the right.
            dots[activeDotPosition + 1].state = Dot.State.ACTIVE
        }
        invalidate()
    }

    /**
     * Must be called before setCurrentPage for that change to reach the LiveData.
     */
    fun markPageChangePending() {
        pageChangePending = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawDots(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Room for the dots, a margin around each, and twice the margin per dotScale; e.g. 10
        // dots, margin 4, size 8, scale 1: 44 + 80 + 8 = 132.
        val desiredWidth = dotMargin * (dots.size + 1) + dotSize * dots.size + dotMargin * 2 * dotScale
        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(dotSize, heightMeasureSpec)
        )
    }

    private fun animateDotsLeft(activeDotPosition: Int) {
        // The first dot is hidden while the row slides from 0 to dotStartX. The last dot is
        // dropped so that the count returns to the cap once the active dot is inserted.
        val firstDotState = dots[0].state
        dots[0].state = Dot.State.INVISIBLE
        dots.removeAt(dots.lastIndex)
        translationX = 0
        getTranslationAnimation(
            startValue = 0,
            endValue = dotStartX,
        ) {
            // Runs on end or cancel: restores the first dot, clears the two rightmost dots and
            // inserts the active dot at the same slot.
            dots.apply {
                this[0].state = firstDotState
                this[this.lastIndex].state = Dot.State.DEFAULT
                this[dots.lastIndex - 1].state = Dot.State.DEFAULT
                add(activeDotPosition, Dot().apply { state = Dot.State.ACTIVE })
                invalidate()
            }
        }.start()
    }

    /**
     * Used when user sliding to right.
     * @param activeDotPosition current active dot location within the "flywheel" logic
     */
    private fun replaceFirstDot(activeDotPosition: Int) {
        // No animation here: the first dot leaves, and a new active dot takes the same slot.
        dots.removeAt(0)
        dots.add(activeDotPosition, Dot().apply { state = Dot.State.ACTIVE })
        dots.forEachIndexed { index: Int, dot -> if (index != activeDotPosition) dot.state = Dot.State.DEFAULT }
        // Offset after a right shift, e.g. 4 + 8/2 = 8 for margin 4 and size 8.
        translationX = dotMargin + dotSize / 2
        invalidate()
    }

    private fun rebuildDots() {
        val newDotCount = min(noOfPages, maxVisibleDots)
        if (newDotCount < 1) {
            return
        }

        // Cancelling still fires the pending end callback, which edits the old list just before it
        // is replaced.
        translationAnimator?.cancel()
        translationX = dotMargin * 2 + dotSize / 2 * dotScale
        // A fresh list with the first dot active resets any window shift.
        dots = ArrayList<Dot>(newDotCount).apply {
            for (i in 0 until newDotCount)
                add(Dot().apply {
                    state = when (i == 0) {
                        true -> Dot.State.ACTIVE
                        else -> Dot.State.DEFAULT
                    }
                })
        }
        invalidate()
    }

    private fun drawDots(canvas: Canvas) {
        // 2 dp corner radius converted to pixels.
        val cornerRadius = 2 * resources.displayMetrics.density
        var x = translationX
        for (i in dots) {
            // Integer halving loses a pixel for odd sizes, e.g. size 9 draws 8-pixel squares.
            val halfDot = dotSize / 2
            canvas.drawRoundRect(
                (x - halfDot).toFloat(),
                (centerY - halfDot).toFloat(),
                (x + halfDot).toFloat(),
                (centerY + halfDot).toFloat(),
                cornerRadius,
                cornerRadius,
                when (i.state == Dot.State.ACTIVE) {
                    true -> activePaint
                    else -> inactivePaint
                }
            )
            x += dotSize + dotMargin
        }
    }

    private fun getTranslationAnimation(startValue: Int, endValue: Int, onAnimationEnd: () -> Unit): ValueAnimator {
        // Only one translation runs at a time; cancelling the old one still fires its end
        // callback.
        translationAnimator?.cancel()
        val animator = ValueAnimator.ofInt(startValue, endValue)
        animator.duration = 120
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            val translate = it.animatedValue as Int
            // Skips redraws for frames in which the integer offset did not change.
            if (translationX != translate) {
                translationX = translate
                invalidate()
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            // Android calls this after cancel() as well as after end(), so the callback runs
            // however the animation stops.
            override fun onAnimationEnd(animation: Animator) {
                onAnimationEnd.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}

        })
        translationAnimator = animator
        return animator
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
        // The value is stored even when unchanged or out of range, but only a real in-range change
        // moves the highlight.
        if (this.currentPage != previousPage && this.currentPage >= 0 && this.currentPage < noOfPages) {
            updateActiveDot()
            // Updated after updateActiveDot, so that method still sees the old page when it works
            // out the direction.
            previousPage = this.currentPage
        }
    }

    fun getPreviousDifferentPageLiveData(): LiveData<Int> {
        return previousDifferentPageLiveData
    }

    fun resetPreviousPageObserver(observer: Observer<Int>?) {
        observer?.let { previousDifferentPageLiveData.removeObserver(it) }
        // Observers must fetch the new instance through getPreviousDifferentPageLiveData; the old
        // instance receives no more values.
        previousDifferentPageLiveData = MutableLiveData()
    }

    companion object
}
