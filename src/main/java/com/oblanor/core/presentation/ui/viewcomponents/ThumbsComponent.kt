/*
 * A two-option thumbs rating field for a form page. setAttributes reads the first two layout
 * elements as the positive and negative option, sets their icons, values and optional captions,
 * and wires the clicks so that choosing one thumb clears the other. Each choice stores the
 * option's value and "1" or "2", reports the component's index through onClicked, and rolls out
 * any error that is showing. getData checks a required rating against current visibility, may show
 * the required-error text, and returns the stored choice as a ViewComponentModel.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.databinding.ThumbsComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.rolloutError
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState

class ThumbsComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (rating: Int) -> Unit,
    private val isHiddenOnInit: Boolean,
    override val type: String,
    private val index: Int,
    private val fontAwesomeProvider: FontAwesomeProvider
) : ViewComponent(context) {

    /**
     * These four are filled only by setAttributes, with null replaced by "", and the click
     * listeners that read them exist only after that call.
     */
    private lateinit var positiveValue: String
    private lateinit var negativeValue: String
    private lateinit var positiveLabel: String
    private lateinit var negativeLabel: String
    /**
     * Inflated into viewGroup with attachToRoot true, so the layout is added to the parent as soon
     * as the component is constructed.
     */
    val binding = ThumbsComponentBinding
        .inflate(LayoutInflater.from(context), viewGroup, true)
    private var data: ViewComponentModel? = null
    private var isRatingSelectedRequired = false
    private var textRating: String? = null
    /**
     * Holds "1" for positive, "2" for negative, or null until a thumb is tapped. Tapping the other
     * thumb overwrites it, and nothing in this class sets it back to null.
     */
    private var indexSelected: String? = null
    /**
     * Replaced only when a non-null Errors is passed, so a later call with null keeps the earlier
     * messages.
     */
    private var errors: Errors? = null
    override var canComponentShowErrors: Boolean = false
    override var isComponentAttachedToPage: Boolean = false
    /**
     * The body is empty, so the current selection, textRating and error text all stay as they are.
     */
    override fun resetView() {

    }
    override var isComponentVisible: Boolean

    init {
        // Computed once at construction. Later calls to checkComponentVisibility, including the
        // one made during validation, refresh it.
        isComponentVisible = checkComponentVisibility()
    }

    override fun checkComponentVisibility(): Boolean {
        // The return value is read after the helper returns, so it reflects the callback's result
        // only if the helper has already invoked it by then.
        checkViewComponentVisibility(
            viewComponent = this,
            componentStateList = componentStateList,
            viewComponentLayoutID = layoutID,
            rootView = binding.root,
            isHiddenOnInit = isHiddenOnInit
        ) { result ->
            isComponentVisible = result
        }
        return isComponentVisible
    }

    override fun setTheme(theme: Theme?) {
        // A null theme leaves the current text colours unchanged.
        if (theme == null) return
        binding.tvError.setTextColor(theme.requiredMarkColor.asHexColor())
        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
    }

    fun setTitle(
        title: String,
        isRequired: Boolean?,
    ) {
        // A required title gets " *" appended, so "Rate us" becomes "Rate us *". An empty title
        // hides tvTitle in both branches, and a null isRequired is treated as not required.
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker(
                    "$title *"
                )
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

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)

        // A short tap runs the same long-click handling as a long press.
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()
        }
    }

    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?
    ) {
        setErrorsAttributes(errors)
        // If layoutProperties or its elements is null, only the errors are stored: no icons,
        // values or listeners are set.
        layoutProperties?.elements?.let { elementList ->
            isRatingSelectedRequired = layoutProperties.required ?: false
            // With fewer than two elements, the index-1 read throws. The catch only prints the
            // exception, and no click listeners are attached.
            try {
                binding.apply {
                    positiveValue = elementList[0].value ?: ""
                    negativeValue = elementList[1].value ?: ""
                    positiveLabel = elementList[0].label ?: ""
                    negativeLabel = elementList[1].label ?: ""
                    // Captions appear only when showCaptions is exactly true; null counts as
                    // false.
                    if (layoutProperties.showCaptions == true) {
                        setLabels(positiveLabel, negativeLabel)
                    }

                    val iconPos: String = elementList[0].icon ?: ""
                    val iconNeg: String = elementList[1].icon ?: ""

                    thumbPositive.setIcon(fontAwesomeProvider.getIcon(iconPos))
                    thumbNegative.setIcon(fontAwesomeProvider.getIcon(iconNeg))

                    // Both thumbs start unselected every time setAttributes runs.
                    thumbPositive.setUnselectedPositive()
                    thumbNegative.setUnselectedNegative()
                    // Tapping negative first clears positive. Tapping an already selected thumb
                    // does nothing, so a choice can be switched but never cleared by tapping it
                    // again.
                    thumbNegative.setOnClickListener {
                        if(thumbPositive.isThumbSelected()) thumbPositive.setUnselectedPositive()
                        if (!thumbNegative.isThumbSelected()) {
                            indexSelected = "2"
                            textRating = negativeValue
                            thumbNegative.setSelectedNegative().also {
                                // onClicked receives this component's constructor index, not 1 or
                                // 2.
                                onClicked(index)
                                if (tvError.visibility == View.VISIBLE) {
                                    rolloutError(tvError, binding.root)
                                }
                            }
                        }
                    }
                    thumbPositive.setOnClickListener {
                        if(thumbNegative.isThumbSelected()) thumbNegative.setUnselectedNegative()
                        if (!thumbPositive.isThumbSelected()) {
                            textRating = positiveValue
                            indexSelected = "1"
                            thumbPositive.setSelectedPositive().also {
                                onClicked(index)
                                if (tvError.visibility == View.VISIBLE) {
                                    rolloutError(tvError, binding.root)
                                }
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setLabels(positiveLabel: String, negativeLabel: String) {
        binding.thumbPositive.setLabel(positiveLabel)
        binding.thumbNegative.setLabel(negativeLabel)
        binding.thumbPositive.showLabel()
        binding.thumbNegative.showLabel()
        // Widens the spacer between the thumbs only when captions are shown. LayoutParams width is
        // measured in pixels.
        binding.thumbSpacer.layoutParams.width = 16
    }

    private fun setErrorsAttributes(errors: Errors?) {
        errors?.let {
            this.errors = errors
        }
    }

    override fun getData(data: (ViewComponentModel?) -> Unit) {
        // Validation runs first so that isRatingNull is up to date when the model is built.
        checkNoRequiredValueIsEmptyOrNull()

        // For example, after a tap on negative whose value is "no", the model carries responseText
        // "no" and ratingSelected "2". The same model is also kept in the data field.
        this.data = ViewComponentModel(
            layoutId = layoutID,
            responseText = textRating,
            ratingSelected = indexSelected,
            isRatingNull = isRatingNull
        )

        data.invoke(this.data)
    }

    /**
     * This is set only when a rating is required and the component is visible. Otherwise it is
     * cleared.
     */
    private var isRatingNull = false
    /**
     * The rating is checked only when it is required and the component is visible. In that case a
     * missing rating shows the required message and sets isRatingNull, while a present rating
     * hides the error. Otherwise isRatingNull is cleared and the error text is left untouched.
     */
    private fun checkNoRequiredValueIsEmptyOrNull() {
        binding.apply {
            // This calls checkComponentVisibility, which also refreshes isComponentVisible as a
            // side effect.
            if (isRatingSelectedRequired && this@ThumbsComponent.checkComponentVisibility()) {
                if (textRating.isNullOrEmpty() && isRatingSelectedRequired) {
                    errors?.apply {
                        // The message appears only when errors holds non-empty required text and
                        // canComponentShowErrors has been switched on.
                        if (required?.isNotEmpty() == true &&
                            canComponentShowErrors
                        ) {
                            tvError.text = errors?.required
                            // The slide-in plays only when the error was not already visible, so
                            // repeated getData calls do not replay it.
                            if (tvError.visibility != View.VISIBLE) {
                                tvError.visible()
                                tvError.slideInLeft()
                            }

                        }
                    }

                    // This is set even when no message could be shown, so callers still learn of a
                    // missing required rating.
                    isRatingNull = true
                } else {
                    if (tvError.visibility == View.VISIBLE)
                        tvError.gone()
                    isRatingNull = false
                }
            } else {
                isRatingNull = false
            }

        }
    }


}
