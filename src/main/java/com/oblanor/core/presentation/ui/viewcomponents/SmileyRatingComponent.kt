/*
 * Shows a row of smiley images as a rating input and reports the chosen score to a form.
 * setAttributes must run with shouldBeRecreated true before taps do anything, because it attaches
 * a click listener to each image and builds the label lookup list. A tap stores a 1-based rating,
 * tints the chosen smiley, may show its caption and calls onClicked. getData then checks the
 * required rule and turns the rating and its label into a ViewComponentModel.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.SmileRatingComponentBinding
import com.oblanor.core.presentation.ui.ex.bounce
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.rolloutLeft
import com.oblanor.core.presentation.ui.ex.setLabelUI
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.getColorResource
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SmileyRatingComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val isHiddenOnInit: Boolean,
    override val type: String,
    private val index: Int

) : ViewComponent(context) {

    /**
     * The required-error text is shown only while this is true.
     */
    override var canComponentShowErrors = false
    private var errors: Errors? = null
    /**
     * 1-based score of the tapped smiley; it stays null until the first tap.
     */
    private var rating: Int? = null
    private var ratingData: ViewComponentModel? = null
    private var values: List<Values> = listOf()
    override var isComponentAttachedToPage: Boolean = false
    private var isRatingRequired: Boolean = false
    /**
     * Set by checkNoValueRequiredIsEmptyOrNull and passed into the model built by getData.
     */
    private var isRatingNull = false
    private var showCaptions = false

    /**
     * Inflated straight into viewGroup, so the layout is attached as soon as the component is
     * built.
     */
    val binding: SmileRatingComponentBinding = SmileRatingComponentBinding.inflate(
        LayoutInflater.from(context), viewGroup, true
    )

    private val emojiList = mutableListOf<AppCompatImageView>()
    private val textList = mutableListOf<AppCompatTextView>()
    /**
     * The untinted filter of one smiley, kept so every smiley can be reset before the selected one
     * is tinted.
     */
    private val defaultColor = binding.ivDislike.colorFilter
    /**
     * Computed during construction, after binding exists; later checks update it through the
     * visibility callback.
     */
    override var isComponentVisible = checkComponentVisibility()

    override fun setTheme(theme: Theme?) {
        if (theme == null) return
        binding.tvError.setTextColor(theme.requiredMarkColor.asHexColor())
        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
    }


    /**
     * Required titles get a trailing " *"; an empty title hides the title view in both branches.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNotEmpty())
                binding.tvTitle.setTextWithLineBreaker("$title *")
            else binding.tvTitle.gone()
        } else {
            if (title.isNotEmpty())
                binding.tvTitle.setTextWithLineBreaker(title)
            else binding.tvTitle.gone()
        }
    }

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        // A tap forwards to a long click, so a short press shows the same tooltip as a long press.
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()
        }
    }

    private fun setLegend(legend: Legend?) {
        // The legend appears if either end has text; otherwise the legend container's visibility
        // is left unchanged.
        if (legend != null && (!legend.legendHigh.isNullOrEmpty() || !legend.legendLow.isNullOrEmpty())) {
            binding.clLegendComponent.visible()
            binding.tvLegendHigh.text = legend.legendHigh
            binding.tvLegendLow.text = legend.legendLow
        }

    }


    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        shouldBeRecreated: Boolean
    ) {
        // With shouldBeRecreated false nothing changes, including errors, captions and listeners.
        if (!shouldBeRecreated) return
        // Clearing textList before refilling keeps one label per smiley across rebuilds.
        resetView()
        if (layoutProperties == null) return
        values = layoutProperties.values
        // A null errors argument keeps the previously stored errors.
        if (errors != null) this.errors = errors
        showCaptions = layoutProperties.showCaptions ?: false
        isRatingRequired = layoutProperties.required ?: false
        (0 until binding.llSmilesImagesContainer.childCount).forEach { index ->
            val view = binding.llSmilesImagesContainer.getChildAt(index)
            // These text views are never added to the layout and serve only as a lookup. Tags are
            // 1-based to match rating, so child 0 gets tag 1.
            textList.add(AppCompatTextView(context).apply {
                tag = index + 1
                text = layoutProperties.emoji?.getOrNull(index)?.label ?: ""
            })
            view.setOnClickListener {
                rating = index + 1
                animateSelection(index)
                val textToShow: String = layoutProperties.emoji?.get(index)?.label ?: ""
                showLabels(textToShow, view)
                // Passes the component's own index, not the tapped child's.
                onClicked(this.index)
            }
        }
        setLegend(layoutProperties.legend)
    }

    private fun animateSelection(index: Int) {
        // Maps the zero-based child position to a reaction, for example position 2 gives Neutral
        // and a yellow tint. A position with no entry gets white.
        val emojiReactionEnum = EmojiReactionEvent.map[index]
        val selectedColor = when (emojiReactionEnum) {
            EmojiReactionEvent.Hate -> R.color.oblanor_selected_hate_red
            EmojiReactionEvent.Dislike -> R.color.oblanor_selected_dislike_red
            EmojiReactionEvent.Neutral-> R.color.oblanor_selected_neutral_yellow
            EmojiReactionEvent.Like -> R.color.oblanor_selected_like_green
            EmojiReactionEvent.Love -> R.color.oblanor_selected_love_green
            else -> {R.color.oblanor_white}
        }
        //remove filters for all emoji
        binding.llSmilesImagesContainer.children.forEach { view ->
            if (view is AppCompatImageView) {
                // Resets every image child, so at most one smiley keeps a tint.
                view.colorFilter = defaultColor
            }
        }
        //add color filter to selected emoji
        (binding.llSmilesImagesContainer.getChildAt(index) as AppCompatImageView).apply {
            setColorFilter(this@SmileyRatingComponent.context.getColorResource(selectedColor))
            bounce()
        }

        // A tap clears a visible error: it animates out, then is hidden after 500 ms. This runs
        // only when the view tree has a lifecycle owner.
        if(binding.tvError.isVisible){
            ViewTreeLifecycleOwner.get(binding.root)?.lifecycleScope?.launch {
                binding.tvError.rolloutLeft()
                delay(500)
                binding.tvError.gone()
            }
        }

    }


    private fun showLabels(
        label: String,
        viewClicked: View?,
    ) {
        if (!showCaptions) return
        binding.clSmilesComponent.setLabelUI(
            label,
            binding.labelText,
            viewClicked,
            binding.llSmilesImagesContainer,
            true
        )
    }

    override fun getData(data: (ViewComponentModel) -> Unit) {
        // Validation runs first so isRatingNull is current when the model is built.
        checkNoValueRequiredIsEmptyOrNull()
        // With no selection `rating` is null and is sent as null.
        ratingData = ViewComponentModel(
            layoutID,
            null,
            null,
            rating?.toString(),
            provideTextRating(),
            isRatingNull,
            false,
            null,
            true,
            false
        )
        data(ratingData as ViewComponentModel)
    }

    /**
     * Example: with rating 3, the label with tag 3 (emoji 2's label) is read. If values is empty,
     * that label is returned. Otherwise the value whose viewerValue equals it supplies
     * defaultValue, or "" if none matches. With rating null, "null" matches no tag, first throws,
     * and viewerText stays "".
     */
    private fun provideTextRating(): String {
        //get the text shown to the user
        var viewerText = ""
        try {
            viewerText =
                textList.first { it.tag.toString() == rating.toString() }.text.toString()
        } catch (_: Exception) {
        }
        //get the mapped default text
        if (this.values.isEmpty()) return viewerText
        val defaultText =
            values.firstOrNull { it.viewerValue == viewerText }?.defaultValue ?: ""
        return defaultText
    }

    /**
     * The extension reports the result through the callback, which sets isComponentVisible before
     * it is returned.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            componentStateList,
            layoutID,
            binding.root,
            isHiddenOnInit,
            onVisibilityCheck = {
                isComponentVisible = it
            })
        return isComponentVisible
    }

    /**
     * Clears the label lookup so setAttributes can rebuild it.
     */
    override fun resetView() {
        emojiList.clear()
        textList.clear()
    }

    sealed class EmojiReactionEvent {
        data object Hate : EmojiReactionEvent()

        data object Dislike : EmojiReactionEvent()

        data object Neutral : EmojiReactionEvent()

        data object Like : EmojiReactionEvent()

        data object Love: EmojiReactionEvent()

        companion object {
            /**
             * Keys are zero-based child positions in the smiley container.
             */
            val map = hashMapOf(
                0 to Hate,
                1 to Dislike,
                2 to Neutral,
                3 to Like,
                4 to Love
            )
        }
    }

    private fun checkNoValueRequiredIsEmptyOrNull() {
        // Only required, visible components are validated. Otherwise `isRatingNull` is cleared.
        if (isRatingRequired && checkComponentVisibility()) {
            // isRatingNull becomes true whenever there is no rating. The message is shown only if
            // it is non-empty and canComponentShowErrors is true.
            if (rating == null) {
                errors?.required?.let { message ->
                    if (message.isNotEmpty() && canComponentShowErrors) {
                        binding.tvError.text = errors?.required
                        binding.tvError.visible()
                        binding.tvError.slideInLeft()
                    }
                }
                isRatingNull = true
                return
            }
            // Once a rating exists, any error still on screen is hidden.
            if (binding.tvError.isVisible) {
                binding.tvError.gone()
            }
            isRatingNull = false

        } else {
            isRatingNull = false
        }
    }



}
