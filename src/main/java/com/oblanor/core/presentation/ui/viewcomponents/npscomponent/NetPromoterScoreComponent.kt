/*
 * Shows a 0–10 net promoter score picker, drawn by Compose inside an inflated view binding, and
 * reports the chosen score as a ViewComponentModel. When setAttributes is asked to recreate the
 * view, it clears the score, stores the error messages and the required flag, shows the legend and
 * builds the options. setTheme stores the colours that the Compose content reads when it composes.
 * Tapping a score stores it, animates away a visible error and calls onClicked with this
 * component's index. getData first validates, which may show the required-error text, and then
 * hands the model to the caller.
 */
package com.oblanor.core.presentation.ui.viewcomponents.npscomponent

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.oblanor.core.presentation.ui.compose.oblanorBlue
import com.oblanor.core.presentation.ui.databinding.NetPromotorScoreComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.rolloutLeft
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.core.presentation.ui.viewcomponents.custom.Rating
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Element
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class NetPromoterScoreComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val isHiddenOnInit: Boolean,  override val type: String, private val index: Int
) : ViewComponent(context) {

    /**
     * Because attachToRoot is true, the layout is added to viewGroup as soon as the component is
     * constructed.
     */
    val binding: NetPromotorScoreComponentBinding =
        NetPromotorScoreComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
    private var isReverseScore = false
    private var isRatingNull = false
    private var isRatingSelectedRequired = false
    private var numericRatingData: ViewComponentModel? = null
    private var errors: Errors? = null
    override var isComponentAttachedToPage: Boolean = false
    override var canComponentShowErrors: Boolean = false
    override var isComponentVisible: Boolean = false
        set(isComponentVisible) {
            field = isComponentVisible
        }

    /**
     * Null means no score has been picked yet. resetView sets it back to null.
     */
    private var rating: Int? = null
    private var selectedControlColor: Color? = null
    private var theme: Theme? = null

    /**
     * Visibility is worked out once during construction. getData works it out again during
     * validation.
     */
    init {
        // check the component visibility
        isComponentVisible = checkComponentVisibility()
    }

    /**
     * The field is returned after the helper call, so the result includes the callback's update
     * only if the helper calls it before returning.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            componentStateList,
            layoutID,
            binding.root,
            isHiddenOnInit
        ) { isVisible ->
            isComponentVisible = isVisible
        }
        return isComponentVisible
    }

    /**
     * Only the stored score is cleared. The Compose selection and any error text on screen are
     * left as they are.
     */
    override fun resetView() {
        rating = null
    }

    /**
     * A null theme keeps whatever colours were set before.
     */
    override fun setTheme(theme: Theme?) {
        if (theme == null) return
        this.theme = theme
        this.selectedControlColor = Color(theme.selectedControlColor.asHexColor())
        binding.tvError.setTextColor(theme.requiredMarkColor.asHexColor())
        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
    }

    /**
     * Required titles get a trailing " *". An empty title hides the view whether or not it is
     * required.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker("$title *")
            } else {
                binding.tvTitle.gone()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker(title)
            } else {
                binding.tvTitle.gone()
            }
        }
    }

    /**
     * A tap is turned into a long click, so the tooltip attached to the icon also opens on a
     * normal tap.
     */
    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()

        }
    }

    /**
     * The legend container is made visible when either side has text. Otherwise its visibility is
     * not changed.
     */
    private fun setLegend(legend: Legend?) {
        if (legend == null) return
        with(binding) {
            if (legend.legendHigh?.isNotEmpty() == true || legend.legendLow?.isNotEmpty() == true) {
                clLegendComponent.visible()
                tvLegendHigh.text = legend.legendHigh
                tvLegendLow.text = legend.legendLow
            }

        }

    }

    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        shouldBeRecreated: Boolean
    ) {
        // When shouldBeRecreated is false, the whole call does nothing. A null errors argument
        // keeps the messages stored earlier.
        if (shouldBeRecreated){
            resetView()
            if (errors != null) {
                this.errors = errors
            }
            isReverseScore = layoutProperties?.reverseScore ?: false
            isRatingSelectedRequired = layoutProperties?.required ?: false
            setLegend(layoutProperties?.legend)
            setView(isReverseScore)
        }

    }

    private fun setView(isReverseScore: Boolean) {

        // With reverseScore the list runs 10, 9, …, 0. Otherwise it runs 0 to 10. Either way there
        // are 11 options.
        val range = if (isReverseScore) 10 downTo 0 else 0..10
        // Each option uses its number as a string for value, label and icon, so a value of "7"
        // parses back to 7 when selected.
        val options: List<Element> = range.map {
            Element(
                value = it.toString(),
                label = it.toString(),
                icon = it.toString()
            )
        }
        binding.cvNps.setContent {
            // When no theme has set a colour, the default blue and a white background are used.
            val selectedControlColor = selectedControlColor ?: oblanorBlue
            val bgColor = Color((theme?.formBgColor ?: "#FFFFFF").asHexColor())
            Rating(
                options = options,
                selectedControlColor = selectedControlColor,
                customBackgroundColor = bgColor,
                itemContent = { element -> Text(text = element.value.orEmpty()) },
                onRatingChanged = { _, selectedRating ->
                    rating = selectedRating.value?.toInt()
                    if (binding.tvError.visibility == View.VISIBLE) {
                        // If the view has no lifecycle owner, the scope is null and the error
                        // stays visible.
                        val scope = binding.root.findViewTreeLifecycleOwner()?.lifecycleScope
                        scope?.launch {
                            binding.tvError.rolloutLeft()
                            // Waiting 500 ms lets the roll-out animation play before the text is
                            // made invisible, so it keeps its space in the layout.
                            delay(500)
                            binding.tvError.visibility = View.INVISIBLE
                        }
                    }
                    onClicked(index)
                }
            )
        }
    }

    /**
     * Validation runs before the model is built, so isRatingNull is up to date for this call.
     */
    override fun getData(data: (ViewComponentModel) -> Unit) {
        checkNoRequiredValueIsEmptyOrNull()
        // With no selection, both value fields are null. isRatingNull marks a missing required
        // rating.
        numericRatingData =
            ViewComponentModel(
                layoutID,
                null,
                null,
                rating?.toString(),
                rating?.toString(),
                isRatingNull,
                false,
                null,
                true,
                true
            )
        data(numericRatingData!!)
    }

    /**
     * check if the select is required */
    private fun checkNoRequiredValueIsEmptyOrNull() {
        // Validation runs only for required, visible components. Otherwise isRatingNull is
        // cleared.
        if (isRatingSelectedRequired && checkComponentVisibility()) {
            // isRatingNull is set whether or not the message can be shown. The text appears only
            // when the required message is non-empty and canComponentShowErrors is true.
            if (rating == null) {
                errors?.let { errors ->
                    errors.required?.let { message ->
                        if (message.isNotEmpty() && canComponentShowErrors) {
                            binding.tvError.text = message
                            binding.tvError.visible()
                            binding.tvError.slideInLeft()
                        }
                    }
                }
                isRatingNull = true
            } else {
                // With a score present, any visible error is removed with gone, unlike the
                // selection path, which makes it invisible.
                if (binding.tvError.visibility == View.VISIBLE) binding.tvError.gone()
                isRatingNull = false
            }
        } else {
            isRatingNull = false
        }
    }
}
