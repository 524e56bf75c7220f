/*
 * A form component that inflates its layout into the given parent and hosts a Compose bar rating
 * inside it. It records the chosen rating and reports it through getData as a ViewComponentModel.
 * setAttributes builds one Element per BarRatingStates entry and hands them to the Compose
 * content, which reads theme and selectedControlColor when it composes. A click stores the rating
 * and passes the component's index to onClicked. getData first checks a required rating against
 * the current visibility and may show the error text. A composable label renderer for rating
 * elements follows the class.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.core.view.isVisible
import com.oblanor.core.presentation.ui.databinding.BarRatingComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.rolloutError
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.core.presentation.ui.viewcomponents.custom.BarRatingStates
import com.oblanor.core.presentation.ui.viewcomponents.custom.Rating
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Element
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.logging
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.oblanor.core.presentation.ui.compose.openSansFontFamily
import com.oblanor.core.presentation.ui.compose.textGray

private const val TAG = "BarRatingComponent.kt"

@SuppressLint("ViewConstructor")
class BarRatingComponent(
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
     * Passing true attaches the inflated views to viewGroup, so constructing the component already
     * adds it to the parent.
     */
    val binding: BarRatingComponentBinding = BarRatingComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    override var isComponentAttachedToPage = false
    /**
     * Property initializers run in declaration order, so binding has to stay declared above this
     * line, because the visibility check uses binding.root.
     */
    override var isComponentVisible: Boolean = checkComponentVisibility()

    /**
     * Stays false in the code shown; it decides whether a missing required rating also shows the
     * error text.
     */
    override var canComponentShowErrors: Boolean = false

    override fun checkComponentVisibility(): Boolean {
        // The callback writes isComponentVisible, and the method returns the field as it stands
        // after this call.
        checkViewComponentVisibility(
            componentStateList,
            layoutID, binding.root, isHiddenOnInit,
        ) {
            isComponentVisible = it
        }
        return isComponentVisible
    }

    private var errors: Errors? = null
    private var rating: Int? = null
    /**
     * Written only by checkNoRequiredValueIsEmptyOrNull and reported as isNull in getData.
     */
    private var isRatingNull = false
    private var isRatingSelectedRequired = false
    private var ratingData: ViewComponentModel? = null
    private var theme: Theme? = null
    private var selectedControlColor: Color? = null

    override fun setTheme(theme: Theme?) {
        theme?.let { newTheme ->
            this.theme = newTheme
            selectedControlColor = Color(newTheme.selectedControlColor.asHexColor())
            binding.tvError.setTextColor(newTheme.requiredMarkColor.asHexColor())
            binding.tvTitle.setTextColor(newTheme.bodyTextColor.asHexColor())
        }
    }

    /**
     * A required title gets " *" appended, and an empty title hides the view whether or not it is
     * required.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker("$title *")
            } else binding.tvTitle.gone()
        } else {
            if (title.isNotEmpty()) binding.tvTitle.setTextWithLineBreaker(title)
            else binding.tvTitle.gone()
        }
    }

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        // Forwards a plain tap to performLongClick, so a tap behaves like a long press on the
        // icon.
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()
        }
    }

    private fun setLegend(legend: Legend?) {
        legend?.let {
            // The legend container is shown only when at least one end text is non-empty;
            // otherwise its visibility is left as it was.
            if (legend.legendHigh?.isNotEmpty() == true || legend.legendLow?.isNotEmpty() == true) {
            binding.clLegendComponent.visible()
            binding.tvLegendHigh.text = legend.legendHigh
            binding.tvLegendLow.text = legend.legendLow
        }
        }
    }

    /**
     * Nothing happens unless shouldBeRecreated is true.
     */
    fun setAttributes(layoutProperties: LayoutProperties?, errors: Errors?, shouldBeRecreated: Boolean) {
        if (shouldBeRecreated) {
            resetView()
            errors?.let {
                this.errors = errors
                // Error text is overwritten only by a non-empty required message.
                if (!this.errors?.required.isNullOrEmpty()) {
                    binding.tvError.text = this.errors?.required ?: ""
                }
            }

            // Each Element's index is its zero-based position as a string, so the third entry gets
            // "2" and a click on it later yields rating 3.
            val elementList = BarRatingStates.entries.mapIndexed { idx, state ->
                Element(
                    index = idx.toString(),
                    key = state.value,
                )
            }

            // With null layoutProperties, no rating content is set, and the required flag keeps
            // its previous value.
            layoutProperties?.let {
                setUpBarRatingViews(scaleElements = elementList)
                isRatingSelectedRequired = layoutProperties.required ?: false
                setLegend(layoutProperties.legend)
            }
        }
    }

    override fun resetView() {
    }

    private fun setUpBarRatingViews(scaleElements: List<Element>) {
        binding.cvViews.setContent {
            val formBgColor = theme?.formBgColor
            // Falls back to -1, which as an ARGB Int has every bit set, giving opaque white.
            val formBgColorHex = formBgColor?.asHexColor() ?: -1
            val formBgColorInt = Color(formBgColorHex)
            Rating(
                elements = scaleElements,
                selectedControlColor = selectedControlColor,
                showElementLabels = true,
                containerColor = formBgColorInt,
                onScroll = { },
                onClicked = { _, scaleSelected ->
                    // Element indices are zero-based, ratings start at 1
                    rating = scaleSelected.index?.toInt()?.plus(1)
                    if (binding.tvError.isVisible) rolloutError(binding.tvError, binding.root)
                    this.onClicked(index)
                }
            )
        }
    }

    override fun getData(data: (ViewComponentModel) -> Unit) {
        checkNoRequiredValueIsEmptyOrNull()

        // The answer id and title both hold the rating as text, or "" when nothing was picked.
        // isSelected and isRequired are always true here.
        ratingData = ViewComponentModel(
            layoutID = layoutID,
            answerId = rating?.toString() ?: "",
            answerTitle = rating?.toString() ?: "",
            isNull = isRatingNull,
            isSelected = true,
            isRequired = true,
        )
        // The non-null assertion holds because ratingData was assigned just above.
        data(ratingData!!)
    }

    /**
     * isRatingNull is set only when the rating is required and the component is visible;
     * otherwise it is cleared.
     */
    private fun checkNoRequiredValueIsEmptyOrNull() = if (isRatingSelectedRequired) {
        // Visibility is recomputed on every call rather than read from the cached field.
        if (checkComponentVisibility()) {
            if (rating == null) {
                // The error is only displayed when a required message exists and
                // canComponentShowErrors is true. isRatingNull becomes true either way.
                if (!errors?.required.isNullOrEmpty() && canComponentShowErrors) {
                    logging(TAG, "is true")
                    binding.tvError.text = errors?.required
                    binding.tvError.visible()
                    binding.tvError.slideInLeft()
                }
                isRatingNull = true
            } else {
                // Once a rating exists, a visible error from an earlier check is hidden.
                if (binding.tvError.isVisible) binding.tvError.gone()
                isRatingNull = false
            }
        } else {
            isRatingNull = false
        }
    } else {
        isRatingNull = false
    }
}

// Renders the label of a bar rating element, white when highlighted
internal val barRatingElementLabel: @Composable (Element, Boolean) -> Unit =
    @Composable { element: Element, isHighlighted: Boolean ->
        Text(
            text = element.label ?: "",
            color = if (isHighlighted) {
                // Highlighted labels use white; the others use textGray.
                Color.White
            } else {
                textGray
            },
            fontSize = 16.sp,
            fontFamily = openSansFontFamily
        )
    }
