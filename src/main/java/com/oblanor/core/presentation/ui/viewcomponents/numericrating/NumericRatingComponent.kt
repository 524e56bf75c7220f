/*
 * Wraps a numeric rating layout that is inflated straight into the given parent. It shows a
 * Compose row of numbers from a start value to the configured scale and keeps the number tapped
 * last, which getData reports as a ViewComponentModel. Before reporting, getData runs the required
 * check, and that check may show the error text. The rating content reads the colors that setTheme
 * stores in plain fields, not in Compose state. The error text is hidden again either by picking a
 * number or by a later check that finds a rating.
 */
package com.oblanor.core.presentation.ui.viewcomponents.numericrating

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.oblanor.core.presentation.ui.compose.oblanorBlue
import com.oblanor.core.presentation.ui.databinding.NumericRatingComponentBinding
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

class NumericRatingComponent(
    context: Context,
    viewGroup: ViewGroup,
    private val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val isHiddenOnInit: Boolean,
    private val type: String,
    private val index: Int
) : ViewComponent(context) {
    val binding = NumericRatingComponentBinding.inflate(LayoutInflater.from(context),
        viewGroup, true)
    private var rating: Int? = null
    private var numericRatingData: ViewComponentModel? = null
    private val listOfNumericItems: MutableList<IndexAndNumericItem> = mutableListOf()
    private var canComponentShowErrors = false
    private var errors: Errors? = null
    private var isRatingSelectedRequired = false
    private var isRatingNull = false
    /**
     * Computed during construction, after the binding above is inflated, because
     * checkComponentVisibility passes binding.root to the visibility helper.
     */
    private var isComponentVisible: Boolean = checkComponentVisibility()
    private var isComponentAttachedToPage: Boolean = false
    /**
     * Stays 1 unless includeZero is true, which lowers it to 0.
     */
    private var startScaleNumber = 1
    private var maxScaleNumber = 0
    private var isZeroIncluded = false
    /**
     * Stays null until a non-null theme is set, so the rating falls back to oblanorBlue.
     */
    private var selectedControlColor: Color? = null
    private var theme: Theme? = null


    override fun isComponentVisible() = isComponentVisible

    override fun setComponentVisible(isComponentVisible: Boolean) {
        this.isComponentVisible = isComponentVisible
    }

    override fun isComponentAttachedToPage() = isComponentAttachedToPage

    override fun setComponentAttachedToPage(isComponentAttachedToPage: Boolean) {
        this.isComponentAttachedToPage = isComponentAttachedToPage
    }

    override fun getCanComponentShowErrors() = canComponentShowErrors

    override fun setCanComponentShowErrors(canComponentShowErrors: Boolean) {
        this.canComponentShowErrors = canComponentShowErrors
    }

    /**
     * A null theme changes nothing and keeps any colors set earlier.
     */
    override fun setTheme(theme: Theme?) {
        theme?.let {
            this.theme = theme
            selectedControlColor = Color(it.selectedControlColor.asHexColor())
            binding.tvError.setTextColor(it.requiredMarkColor.asHexColor())
            binding.tvTitle.setTextColor(it.bodyTextColor.asHexColor())
            binding.root.setBackgroundColor(it.formBgColor.asHexColor())
        }
    }

    override fun getLayoutID() = layoutID

    /**
     * A required title gets a trailing " *". An empty title hides the title view whether or not it
     * is required.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNullOrEmpty().not()) {
                binding.tvTitle.setTextWithLineBreaker("$title *")
            } else {
                binding.tvTitle.gone()
            }
        } else {
            if (title.isNullOrEmpty().not()) {
                binding.tvTitle.setTextWithLineBreaker(title)
            } else {
                binding.tvTitle.gone()
            }
        }
    }

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.apply {
            setTooltip(tooltipText)
            // A tap is forwarded as a long click, so tapping and long-pressing the icon behave the
            // same.
            setOnClickListener {
                this.performLongClick()
            }
        }
    }

    private fun setLegend(legend: Legend?) {
        // The legend block is shown if either label is non-empty. Both texts are then assigned, so
        // a missing side is set to null. Nothing here hides the block again.
        if (legend?.legendHigh.isNullOrEmpty().not() || legend?.legendLow.isNullOrEmpty().not()) {
            // Show LegendComponent Layout
            binding.clLegendComponent.visible()
            // Put all labels
            binding.tvLegendHigh.text = legend?.legendHigh
            binding.tvLegendLow.text = legend?.legendLow
        }
    }

    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        shouldBeRecreated: Boolean
    ) {
        // When shouldBeRecreated is false nothing changes. When layoutProperties or its scale is
        // null, only the reset runs, no rating content is built and the required flag is left
        // unchanged.
        if (shouldBeRecreated) {
            resetView()
            layoutProperties?.let { layoutProperties ->
                layoutProperties.scale?.let { scale ->
                    maxScaleNumber = scale
                    // A null errors argument keeps the previously stored errors.
                    errors?.let { this.errors = it }
                    // This local shadows the field of the same name, and the field is set only
                    // inside the branch.
                    val isZeroIncluded = layoutProperties.includeZero == true
                    if (isZeroIncluded) {
                        startScaleNumber = 0
                        this.isZeroIncluded = true
                    }
                    // Labels are the plain numbers startScaleNumber..scale (scale 5 gives "1" to
                    // "5", or "0" to "5" with zero included), because the click handler parses
                    // the label back with toInt().
                    val list = (startScaleNumber..maxScaleNumber).map { Element(
                        label = "$it"
                    ) }
                    // formBg falls back to white when no theme has been set.
                    binding.cvRating.setContent {
                        Rating(
                            list,
                            color = selectedControlColor ?: oblanorBlue,
                            formBg = Color((theme?.formBgColor ?: "#FFFFFF").asHexColor()),
                            itemContent = { element ->
                                Text(text = element.label.orEmpty())
                            }
                        ) { _, element ->
                            rating = element.label?.toInt()
                            // Hide a shown error once a rating has been picked
                            if (binding.tvError.isVisible) {
                                // The error slides out and is hidden 500 ms later. Without a view
                                // tree lifecycle owner this block is skipped and the error stays
                                // on screen until the next required check.
                                binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                    binding.tvError.rolloutLeft()
                                    delay(500)
                                    binding.tvError.gone()
                                }
                            }
                            // This passes the component's own index, not the chosen number.
                            onClicked(index)
                        }
                    }
                    isRatingSelectedRequired = layoutProperties.required ?: false
                    setLegend(layoutProperties.legend)
                }
            }
        }
    }

    override fun getData(data: (ViewComponentModel) -> Unit) {
        // The required check runs first. It may also show the error text.
        checkNoRequiredValueIsEmptyOrNull()
        // With no rating, index and valueText are both empty strings and isEmpty is true. With a
        // rating of 3, both hold "3". isOptional is true even when a rating is required.
        numericRatingData = ViewComponentModel(
            layoutId = layoutID,
            index = rating?.toString().orEmpty(),
            valueText = rating?.toString().orEmpty(),
            isEmpty = rating == null,
            isOptional = true
        )
        data(numericRatingData!!)
    }

    override fun checkComponentVisibility(): Boolean {
        // The callback stores the computed visibility, and the stored value is then returned.
        checkViewComponentVisibility(
            this,
            componentStateList,
            layoutID,
            binding.root,
            isHiddenOnInit
        ) {
            setComponentVisible(it)
        }
        return isComponentVisible()
    }

    override fun getType() = type

    /**
     * Only the rating and the item list are cleared. The scale start, theme and errors are kept.
     */
    override fun resetView() {
        rating = null
        listOfNumericItems.clear()
    }

    private fun checkNoRequiredValueIsEmptyOrNull() {
        // The check runs only for a required rating on a visible component. Visibility is
        // recomputed here, so it can update the stored flag.
        if (isRatingSelectedRequired && checkComponentVisibility()) {
            if (rating == null) {
                errors?.let {
                    // The message is shown only when a required text exists and showing errors has
                    // been enabled. The null flag is still set either way.
                    if (it.required.isNullOrEmpty().not() && getCanComponentShowErrors()) {
                        binding.tvError.text = errors?.required
                        binding.tvError.visible()
                        binding.tvError.slideInLeft()
                    }
                }
                isRatingNull = true
            } else {
                // Once a rating exists, any error text left from an earlier check is hidden
                // without animation.
                if (binding.tvError.isVisible) {
                    binding.tvError.gone()
                }
                isRatingNull = false
            }
        }
    }

    /**
     * Pairs a position with its numeric item view.
     */
    data class IndexAndNumericItem(val index: Int, val numericItem: NumericViewItemComponent)
}
