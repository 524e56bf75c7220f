/*
 * Draws one voting result row: a bar whose fill grows to the answer's share, a percentage label,
 * and either the answer text or the answer image. update stores the percentage, colors the row by
 * whether it is the selected answer, and picks text or image mode by whether the answer looks like
 * an image or SVG URL. The bar animation is started from onGlobalLayout, which initView registers,
 * and only once the percentage container has a real width. The fill grows from half the view
 * height to its target width while the label counts up. cancelAnimation stops both the pending
 * layout hook and any running animation.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.voting

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.VotingProgressViewBinding
import de.brilero.vod.ui.generic.helper.URLUtils
import de.brilero.vod.ui.generic.helper.UiUtils

class VotingProgressView : ConstraintLayout, ViewTreeObserver.OnGlobalLayoutListener {
    private lateinit var binding: VotingProgressViewBinding
    /**
     * Holds the running fill animation so cancelAnimation can stop it; set to null by
     * cancelAnimation.
     */
    private var animator: ValueAnimator? = null
    /**
     * Percentage read as a value out of 100. It is set by update and read by the labels and the
     * fill animation.
     */
    private var progress = Float.MIN_VALUE
    private val animationListener: Animator.AnimatorListener =
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                binding.percentageText.text = formatPercentage(progress)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initView()
    }

    private fun initView() {
        binding = VotingProgressViewBinding.inflate(
            LayoutInflater.from(context),
            this
        )
        // Removing before adding keeps the view from being registered twice with the same
        // observer.
        viewTreeObserver.apply {
            removeOnGlobalLayoutListener(this@VotingProgressView)
            addOnGlobalLayoutListener(this@VotingProgressView)
        }
    }

    override fun onGlobalLayout() {
        val widthOfPercentageView: Int = binding.percentageViewContainer.width
        // Waits until the container has been laid out with a positive width and the progress is
        // not negative; otherwise the listener stays registered and the check repeats on the next
        // layout pass.
        if (widthOfPercentageView > 0 && !(progress < 0.0f)) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            // The fill starts as wide as half the view height. For a height of 40 px, a container
            // 300 px wide and progress 50, startWidth is 20 and the target is 20 + (280 * 0.5 *
            // 0.957).toInt() = 20 + 133 = 153.
            val startWidth: Int = height / 2
            setFillWidth(startWidth, 0.0f)

            // At zero progress the fill stays at its start width and the label reads 0%.
            if (progress != 0.0f) {
                // Target fill width: the start width plus the progress share of the remaining container width
                val desWidth = startWidth + ((widthOfPercentageView - startWidth) * (progress / 100.0f) * 0.957).toInt()
                // Stops any earlier animation so two animators never set the fill width at the
                // same time.
                cancelAnimation()
                // The animation starts from startWidth. In the example above it runs from 20 to
                // the target width.
                animator = ValueAnimator.ofInt(
                    startWidth,
                    desWidth
                )?.also {
                    it.addUpdateListener { animation: ValueAnimator ->
                        applyAnimatedWidth(
                            newWidth = animation.animatedValue as Int,
                            targetWidth = desWidth
                        )
                    }
                    it.addListener(animationListener)
                    it.interpolator = AccelerateDecelerateInterpolator()
                    it.duration = 550L
                    it.start()
                }
            }
        }
    }

    /**
     * Text mode hides the image view. A null answer becomes an empty string, which bindLabels
     * treats as a reason to hide the answer text.
     */
    private fun showTextResult(votingResult: String?, isCorrect: Boolean) {
        this.binding.votingResultsImageView.visibility = GONE
        this.bindLabels(votingResult ?: "", isCorrect, false)
    }

    /**
     * Image mode shows the percentage in place of the answer text and loads the answer string as
     * the image URL.
     */
    private fun showImageResult(votingResult: String?, isCorrect: Boolean) {
        this.bindLabels(formatPercentage(progress), isCorrect, true)
        this.setImage(votingResult)
    }

    private fun setImage(imageURL: String?) {
        this.binding.votingResultsImageView.setVisibility(View.VISIBLE)
        UiUtils.loadImage(imageURL, binding.votingResultsImageView)
    }

    /**
     * With showDynamicPercentage, the answer text is hidden and currentAnswer carries the
     * formatted percentage. Otherwise currentAnswer is the answer text and the separate percentage
     * label is filled in.
     */
    private fun bindLabels(currentAnswer: String?, isSelected: Boolean, showDynamicPercentage: Boolean) {
        if (showDynamicPercentage) {
            this.binding.answerText.visibility = GONE
            if (currentAnswer.isNullOrEmpty()) {
                binding.dynamicPercentageText.visibility = GONE
            } else {
                binding.dynamicPercentageText.visibility = View.VISIBLE
                binding.dynamicPercentageText.text = currentAnswer
            }
            // This clears the outline that applyStyle has just set, so only a selected image
            // answer keeps its outline; it relies on update calling applyStyle before
            // updateContent.
            if (!isSelected) {
                binding.votingSelectedResultContainer.background = null
            }
        } else {
            binding.dynamicPercentageText.visibility = GONE
            if (currentAnswer.isNullOrEmpty()) {
                binding.answerText.visibility = GONE
            } else {
                binding.answerText.visibility = View.VISIBLE
                binding.answerText.text = currentAnswer
            }
            val formattedPercentage = formatPercentage(progress)
            if (formattedPercentage.isNotEmpty()) {
                binding.percentageText.visibility = View.VISIBLE
                binding.percentageText.text = formattedPercentage
            }
        }
    }

    /**
     * Entry point for each result. It makes the view visible and stores the percentage first,
     * because the labels built in updateContent read progress. The fill animation itself is
     * started by onGlobalLayout, not here.
     */
    fun update(
        percentage: Float,
        moduleStyle: ModuleStyle?,
        currentAnswer: String?,
        isSelected: Boolean
    ) {
        visibility = VISIBLE
        progress = percentage

        val answerIsImage =
            URLUtils.isImage(currentAnswer) ||
            URLUtils.isSvg(currentAnswer)

        applyStyle(
            moduleStyle = moduleStyle,
            isSelected = isSelected,
            isImage = answerIsImage
        )

        updateContent(
            answer = currentAnswer,
            isSelected = isSelected,
            isImage = answerIsImage
        )

        // Unselected image answers are drawn in grayscale through a zero-saturation color matrix
        // on a hardware layer paint. Every other case clears the layer, so a reused view loses the
        // filter.
        if (!isSelected && answerIsImage) {
            val paint = Paint()
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            paint.setColorFilter(ColorMatrixColorFilter(matrix))
            binding.votingResultsImageView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        } else {
            binding.votingResultsImageView.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    private fun updateContent(answer: String?, isSelected: Boolean, isImage: Boolean) {
        if (isImage) {
            showImageResult(
                votingResult = answer,
                isCorrect = isSelected
            )
        } else {
            showTextResult(
                votingResult = answer,
                isCorrect = isSelected
            )
        }

    }

    /**
     * Sets the fill view's width and the main percentage label together, so the bar and the number
     * move in step.
     */
    private fun setFillWidth(newWidth: Int, displayProgress: Float) {
        val layoutParams: ViewGroup.LayoutParams =
            binding.percentageFillView.getLayoutParams()
        layoutParams.width = newWidth
        binding.percentageFillView.setLayoutParams(layoutParams)
        binding.percentageText.text = formatPercentage(displayProgress)
    }

    /**
     * The shown percentage follows the width linearly. In the onGlobalLayout example, a frame at
     * width 76 of 153 shows 50 * 76 / 153 ≈ 24.8, printed as 24%; the first frame, at width 20,
     * already shows 6%.
     */
    private fun applyAnimatedWidth(newWidth: Int, targetWidth: Int) {
        setFillWidth(
            newWidth,
            progress * (newWidth.toFloat() / targetWidth)
        )
    }

    /**
     * Also drops the layout listener, so a later layout pass cannot start a new animation after
     * this call.
     */
    fun cancelAnimation() {
        viewTreeObserver?.removeOnGlobalLayoutListener(this)
        // Listeners are removed before cancel because cancelling a ValueAnimator also calls
        // onAnimationEnd, which would otherwise rewrite the label.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    /**
     * Truncates toward zero instead of rounding, so 49.9 becomes 49%.
     */
    private fun formatPercentage(progress: Float): String {
        return try {
            "${(progress).toInt()}%"
        } catch (ignored: java.lang.Exception) {
            ""
        }
    }

    /**
     * Selected answers use the module's primary color, or black when no style is given, for the
     * percentage text, the fill and both outlines; unselected answers use white for all of these.
     * The answer text and the dynamic percentage text get a dedicated color in image mode and
     * white in text mode.
     */
    private fun applyStyle(
        moduleStyle: ModuleStyle?,
        isSelected: Boolean,
        isImage: Boolean
    ) {
        val strokeWidth = resources.getDimensionPixelSize(R.dimen.voting_module_stoke_width)
        val whiteColor = ContextCompat.getColor(context, R.color.white)

        val resultTextColor =
            if (isImage) ContextCompat.getColor(
                context,
                R.color.voting_result_progress_percentage_text_color
            ) else whiteColor

        binding.answerText.setTextColor(resultTextColor)
        binding.dynamicPercentageText.setTextColor(resultTextColor)

        if (isSelected) {
            binding.percentageText.setTextColor(moduleStyle?.primaryColor ?: Color.BLACK)
            binding.percentageFillView.setBackgroundColor(moduleStyle?.primaryColor ?: Color.BLACK)
            binding.percentageViewContainer.background = UiUtils.createStrokeBackground(
                strokeWidth,
                moduleStyle?.primaryColor ?: Color.BLACK
            )
            binding.votingSelectedResultContainer.background = UiUtils.createStrokeBackground(
                strokeWidth,
                moduleStyle?.primaryColor ?: Color.BLACK
            )
        } else {
            binding.percentageText.setTextColor(whiteColor)
            binding.percentageFillView.setBackgroundColor(whiteColor)
            binding.percentageViewContainer.background = UiUtils.createStrokeBackground(
                strokeWidth,
                whiteColor
            )
            binding.votingSelectedResultContainer.background = UiUtils.createStrokeBackground(
                strokeWidth,
                whiteColor
            )
        }
    }

    private companion object
}
