/*
 * Shows one navigation tab. The view inflates its layout and gives two image switchers a border
 * drawable and a bottom drawable, each tinted with the model's tab color. A second,
 * Toggolino-tinted pair and icon are chosen when the app Config says so. Clicks pass this view
 * back to the click callback. select and deselect animate the content container's bottom margin,
 * width and height together. onDetachedFromWindow clears both switchers' children and animations.
 */
package de.brilero.vod.ui.tabs

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LayoutBrileroTabBinding

/**
 * The click lambda receives this view itself, so one shared handler can tell which tab was tapped
 * and read its tabNavigationContext.
 */
class BrileroTabView(
    context: Context,
    private val brileroTabModel: BrileroTabDisplayModel,
    private val click: (BrileroTabView) -> Unit,
) : ConstraintLayout(context) {
    private lateinit var binding: LayoutBrileroTabBinding

    /**
     * Regular-mode drawables. They are filled once by applyTabColors and then handed to the
     * switchers by setIsToggolino.
     */
    private var borderDrawable: LayerDrawable? = null
    private var bottomDrawable: LayerDrawable? = null

    // Separate drawable instances tinted with the Toggolino colors
    private var toggolinoBorderDrawable: LayerDrawable? = null
    private var toggolinoBottomDrawable: LayerDrawable? = null

    /**
     * Set as soon as an animation starts, not when it ends, so it reflects the target state while
     * the tab is still resizing.
     */
    var tabSelected: Boolean = false
        private set

    /**
     * Read from the model on every access rather than cached.
     */
    val tabNavigationContext: TabNavigationContext
        get() = brileroTabModel.getDisplayedContext()

    init {
        initViews()
    }

    private fun initViews() {
        // Passing this as the root attaches the layout's views to this view, which is why
        // bind(this) below can find them.
        inflate(context, R.layout.layout_brilero_tab, this)

        binding = LayoutBrileroTabBinding.bind(this)

        // Must run before setIsToggolino, which reads the four drawables loaded here.
        applyTabColors()

        binding.root.setOnClickListener {
            click(this)
        }

        // Each switcher needs a factory before any image is set. Every child it creates fills the
        // switcher and center-crops its image.
        binding.backgroundImage.setFactory {
            ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        binding.innerBackgroundImage.setFactory {
            ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        // If there is no Config component or no apiConfig, this falls back to false, so the
        // regular colors are used.
        val isToggolino =
            Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig
                ?: false
        setIsToggolino(isToggolino)

        // The fade animations apply to later image swaps, such as a later call to setIsToggolino.
        binding.backgroundImage.setInAnimation(context, R.anim.fade_in)
        binding.backgroundImage.setOutAnimation(context, R.anim.fade_out)
        binding.innerBackgroundImage.setInAnimation(context, R.anim.fade_in)
        binding.innerBackgroundImage.setOutAnimation(context, R.anim.fade_out)
    }

    /**
     * The layered resources must contain a GradientDrawable layer with id border or bottom.
     * Otherwise the non-null casts below throw during construction.
     */
    private fun applyTabColors() {
        borderDrawable = ContextCompat.getDrawable(context, R.drawable.three_sides_border) as LayerDrawable?
        bottomDrawable = ContextCompat.getDrawable(context, R.drawable.three_sides_bottom) as LayerDrawable?

        toggolinoBorderDrawable = ContextCompat.getDrawable(context, R.drawable.three_sides_border) as LayerDrawable?
        toggolinoBottomDrawable = ContextCompat.getDrawable(context, R.drawable.three_sides_bottom) as LayerDrawable?

        val regularBorder = borderDrawable?.findDrawableByLayerId(R.id.border) as GradientDrawable
        val regularBottom = bottomDrawable?.findDrawableByLayerId(R.id.bottom) as GradientDrawable

        regularBorder.setColor(ContextCompat.getColor(context, brileroTabModel.brileroTabColor))
        regularBottom.setColor(ContextCompat.getColor(context, brileroTabModel.brileroTabColor))

        val toggolinoBorder = toggolinoBorderDrawable?.findDrawableByLayerId(R.id.border) as GradientDrawable
        val toggolinoBottom = toggolinoBottomDrawable?.findDrawableByLayerId(R.id.bottom) as GradientDrawable

        // When the model has no Toggolino color, the Toggolino pair falls back to the regular tab
        // color.
        toggolinoBorder.setColor(
            ContextCompat.getColor(
                context,
                brileroTabModel.toggolinoTabColor
                    ?: brileroTabModel.brileroTabColor,
            ),
        )
        toggolinoBottom.setColor(
            ContextCompat.getColor(
                context,
                brileroTabModel.toggolinoTabColor
                    ?: brileroTabModel.brileroTabColor,
            ),
        )
    }

    /**
     * Both switchers are emptied and their animations dropped here. Because the switchers are
     * emptied, a view that is reattached shows no images until setIsToggolino runs again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.backgroundImage.removeAllViews()
        binding.backgroundImage.setInAnimation(null)
        binding.backgroundImage.setOutAnimation(null)
        binding.innerBackgroundImage.removeAllViews()
        binding.innerBackgroundImage.setInAnimation(null)
        binding.innerBackgroundImage.setOutAnimation(null)
    }

    /**
     * Public, so the theme can be switched after construction. A null Toggolino icon falls back to
     * the regular icon.
     */
    fun setIsToggolino(isToggolino: Boolean) {
        if (isToggolino) {
            binding.backgroundImage?.setImageDrawable(toggolinoBorderDrawable)
            binding.innerBackgroundImage?.setImageDrawable(toggolinoBottomDrawable)
            binding.ivTabIcon?.setImageResource(brileroTabModel.toggolinoTabIcon ?: brileroTabModel.brileroTabIcon)
        } else {
            binding.backgroundImage?.setImageDrawable(borderDrawable)
            binding.innerBackgroundImage?.setImageDrawable(bottomDrawable)
            binding.ivTabIcon?.setImageResource(brileroTabModel.brileroTabIcon)
        }
    }

    /**
     * Grows the content to the focused size and moves it to the selected bottom margin.
     */
    fun select() {
        val newMargin = resources.getDimensionPixelOffset(R.dimen.tab_selected_margin)
        val newWidth = resources.getDimensionPixelOffset(R.dimen.tab_content_focused_width)
        val newHeight = resources.getDimensionPixelOffset(R.dimen.tab_content_focused_height)

        animateTabState(
            isSelected = true,
            newMargin = newMargin,
            newWidth = newWidth,
            newHeight = newHeight,
        )
    }

    /**
     * Returns the content to the unfocused size and the default bottom margin.
     */
    fun deselect() {
        val newMargin = resources.getDimensionPixelOffset(R.dimen.tab_content_margin_bottom)
        val newWidth = resources.getDimensionPixelOffset(R.dimen.tab_content_unfocused_width)
        val newHeight = resources.getDimensionPixelOffset(R.dimen.tab_content_unfocused_height)

        animateTabState(
            isSelected = false,
            newMargin = newMargin,
            newWidth = newWidth,
            newHeight = newHeight,
        )
    }

    private fun animateTabState(
        isSelected: Boolean,
        newMargin: Int,
        newWidth: Int,
        newHeight: Int,
    ) {
        tabSelected = isSelected

        val marginAnimator = createMarginAnimator(newMargin)
        val widthAnimator = createWidthAnimator(newWidth)
        val heightAnimator = createHeightAnimator(newHeight)

        // All three animators share the 300 ms duration and start at the same moment, so margin
        // and size change in step.
        val animatorSet = AnimatorSet().apply {
            duration = ANIMATION_DURATION
            playTogether(marginAnimator, widthAnimator, heightAnimator)
        }
        animatorSet.start()
    }

    /**
     * Starts from the current laid-out height, not from layoutParams.height. For example, a
     * measured height of 120 and a target of 160 give ticks from 120 to 160, each written back
     * into the layout params.
     */
    private fun createHeightAnimator(newHeight: Int) =
        ValueAnimator.ofInt(binding.clTabContent.height, newHeight)
            .apply {
                addUpdateListener { animation: ValueAnimator ->
                    val animatedValue = animation.animatedValue as Int
                    val layoutParams = binding.clTabContent.layoutParams
                    layoutParams.height = animatedValue
                    binding.clTabContent.layoutParams = layoutParams
                    binding.clTabContent.requestLayout()
                }
            }

    private fun createWidthAnimator(
        newWidth: Int,
    ): ValueAnimator {
        // As with height, this starts from the measured width. Each tick reassigns the params so
        // the new width is applied.
        return ValueAnimator.ofInt(binding.clTabContent.width, newWidth)
            .apply {
                addUpdateListener { animation: ValueAnimator ->
                    val animatedValue = animation.animatedValue as Int
                    val layoutParams = binding.clTabContent.layoutParams
                    layoutParams.width = animatedValue
                    binding.clTabContent.layoutParams = layoutParams
                    binding.clTabContent.requestLayout()
                }
            }
    }

    /**
     * The params object is read once and changed in place on each tick, so requestLayout alone
     * makes the new margin take effect. The cast needs clTabContent to carry this class's
     * LayoutParams type.
     */
    private fun createMarginAnimator(newMargin: Int): ValueAnimator {
        val params = binding.clTabContent.layoutParams as LayoutParams
        return ValueAnimator.ofInt(
            params.bottomMargin,
            newMargin,
        ).apply {
            addUpdateListener { animation: ValueAnimator ->
                val animatedValue = animation.animatedValue as Int
                params.bottomMargin = animatedValue
                binding.clTabContent.requestLayout()
            }
        }
    }

    private companion object {
        /**
         * Duration in milliseconds shared by the select and deselect animations.
         */
        private const val ANIMATION_DURATION = 300L
    }
}
