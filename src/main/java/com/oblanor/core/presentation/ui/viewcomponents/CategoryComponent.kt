/*
 * A form field that shows one chip per layout element, records which chip the user checked, and
 * hands the result to a caller with required-field validation. setTheme has to run with a non-null
 * theme before setAttributes, because createCustomChip reads the lateinit color lists and would
 * throw if they were never assigned. setAttributes, when asked to recreate, clears the chips,
 * stores the values and errors, adds the chips and installs a listener that keeps textRating and
 * indexRating current and calls onClicked(index). getData validates first, then passes a
 * ViewComponentModel carrying the 1-based chip index and the mapped value.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.databinding.CategoriesComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.rolloutError
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.font.FontAwesomeChip
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.colorStateListOf
import com.oblanor.presentation.utils.ex.getColorFromHexString
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState

class CategoryComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val onClicked: (Int) -> Unit,
    private var componentStateList: List<VisibilityState>,
    private val isHiddenOnInit: Boolean,
    override val type: String,
    private val index: Int,
    private val fontAwesomeProvider: FontAwesomeProvider
) :
    ViewComponent(context) {

    override var isComponentAttachedToPage: Boolean = false
    /**
     * Inflated with attachToParent true, so the component's views join viewGroup as soon as the
     * object is constructed.
     */
    val binding = CategoriesComponentBinding.inflate(
        LayoutInflater.from(context), viewGroup, true
    )

    /**
     * Lookup table used by provideSelectedText to turn a chip label into the value that is
     * reported.
     */
    private var values: List<Values> = emptyList()

    /**
     * Assigned only in setTheme with a non-null theme; reading any of these four before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var chipBackgroundColor: ColorStateList
    private lateinit var chipStrokeColor: ColorStateList
    private lateinit var textColor: ColorStateList
    private lateinit var rippleColor: ColorStateList

    /**
     * textRating holds the checked chip's tag, which is its plain label, and indexRating its
     * 1-based position; both are null while no chip is checked.
     */
    private var textRating: String? = null
    private var indexRating: Int? = null

    private var isSelectionRequired: Boolean = false
    /**
     * Set to true only when a required, visible field has no selection; sent to the caller inside
     * the model.
     */
    private var isSelectionNull: Boolean = false
    override var isComponentVisible: Boolean = false
    private var categoryData: ViewComponentModel? = null
    override var canComponentShowErrors: Boolean = false
    private var errors: Errors? = null

    init {
        // checkComponentVisibility also writes isComponentVisible through its callback, so this
        // assignment and that callback store the same result.
        isComponentVisible = checkComponentVisibility()
    }

    override fun getData(data: (ViewComponentModel) -> Unit) {
        // Runs before the model is built so that isSelectionNull matches the current selection,
        // and it may show the error text as a side effect.
        checkNoRequiredValueIsNullOrEmpty()
        categoryData = ViewComponentModel(
            layoutID,
            null,
            null,
            indexRating?.toString(),
            provideSelectedText(),
            isSelectionNull,
            false,
            null,
            true,
            false
        )
        data(categoryData!!)
    }

    /**
     * With no values the raw label is returned. Otherwise the one value whose viewerValue equals
     * the label supplies its defaultValue, so the label "Good" with the values [(Good, 4)] yields
     * "4". No match, or more than one match, yields "".
     */
    private fun provideSelectedText(): String {
        if (values.isEmpty()) {
            return textRating ?: ""
        }
        return values.singleOrNull() { it.viewerValue == textRating }?.defaultValue ?: ""
    }

    /**
     * isSelectionNull ends up true only on a missing required selection; the error text itself is
     * shown only when it is non-empty and canComponentShowErrors is set.
     */
    private fun checkNoRequiredValueIsNullOrEmpty() {
        // Only validate when a selection is required and the component is visible
        if (isSelectionRequired && checkComponentVisibility()) {
            // No selection has been made
            if ((textRating.isNullOrEmpty()) && isSelectionRequired) {
                // Show the required error message when errors may be shown
                errors?.required?.let { errorMessage ->
                    if (errorMessage.isNotEmpty() && canComponentShowErrors) {
                        binding.tvError.text = errorMessage
                        binding.tvError.visible() // Make error visible
                        binding.tvError.slideInLeft()
                    }
                }
                isSelectionNull = true
                return
            }

            // Hide a previously shown error
            if (binding.tvError.visibility == View.VISIBLE) {
                // INVISIBLE rather than gone keeps the space the error line takes up, so the
                // layout does not shift.
                binding.tvError.visibility = View.INVISIBLE
            }
            isSelectionNull = false
        } else {
            isSelectionNull = false
        }
    }

    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            componentStateList,
            layoutID,
            binding.root,
            isHiddenOnInit
        ) { isVisible ->
            isComponentVisible = isVisible
        }
        // If the callback was not called, this returns whatever value isComponentVisible held
        // before.
        return isComponentVisible
    }

    /**
     * Only the chips and the selection are cleared; values, errors and the chip-group listener
     * stay in place.
     */
    override fun resetView() {
        binding.chipGroup.removeAllViews()
        textRating = null
        indexRating = null
    }

    fun setTitle(title: String, isRequired: Boolean?) {
        // A null isRequired is treated as not required; the " *" suffix marks a required title.
        isSelectionRequired = isRequired == true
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

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()
        }
    }

    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        shouldBeRecreated: Boolean
    ) {
        // With shouldBeRecreated false, nothing changes and the existing chips and listener
        // remain.
        if (shouldBeRecreated) {
            resetView()

            // A null errors argument keeps any errors stored earlier rather than clearing them.
            if (errors != null) {
                this.errors = errors
            }

            if (layoutProperties != null) {

                val values = layoutProperties.values
                this.values = values

                // A missing icon or label becomes an empty string; null elements adds no chips,
                // but the listener below is still installed.
                layoutProperties.elements?.forEach { element ->
                    binding.chipGroup.addView(
                        createCustomChip(
                            icon = element.icon ?: "",
                            text = element.label ?: ""
                        )
                    )
                }
                // Every change recomputes the selection from all children, and the last checked
                // chip wins. Checking the third chip gives indexRating 3, and unchecking every
                // chip leaves both fields null.
                binding.chipGroup.setOnCheckedStateChangeListener { group, _ ->

                    textRating = null
                    indexRating = null

                    for (i in 0 until group.childCount) {
                        // The cast throws if the group holds any child that is not a
                        // FontAwesomeChip.
                        val chip: Chip = group.getChildAt(i) as FontAwesomeChip
                        if (chip.isChecked) {
                            textRating = chip.tag.toString()
                            indexRating = i + 1
                        }
                    }
                    binding.tvError.rolloutError(binding.root)
                    // The callback gets this component's position in the form, not the index of
                    // the chip.
                    onClicked(index)
                }
            }
        }
    }

    override fun setTheme(theme: Theme?) {
        if (theme != null) {
            // With a null theme nothing is assigned here, so a later createCustomChip call would
            // fail on the lateinit color fields.
            chipBackgroundColor = colorStateListOf(
                intArrayOf(android.R.attr.state_checked) to theme.selectedControlColor.getColorFromHexString(),
                intArrayOf(-android.R.attr.state_checked) to "#FFFFFF".getColorFromHexString()
            )
            chipStrokeColor = colorStateListOf(
                intArrayOf(android.R.attr.state_checked) to theme.selectedControlColor.getColorFromHexString(),
                intArrayOf(-android.R.attr.state_checked) to "#727272".getColorFromHexString()
            )
            textColor = colorStateListOf(
                intArrayOf(android.R.attr.state_checked) to "#FFFFFF".getColorFromHexString(),
                intArrayOf(-android.R.attr.state_checked) to "#727272".getColorFromHexString()
            )
            rippleColor = colorStateListOf(
                intArrayOf(android.R.attr.state_checked) to theme.selectedControlColor.getColorFromHexString(),
                intArrayOf(-android.R.attr.state_checked) to theme.selectedControlColor.getColorFromHexString()
            )
            binding.tvError.setTextColor(theme.requiredMarkColor.asHexColor())
            binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
        }
    }

    private fun createCustomChip(icon: String, text: String): Chip {
        // The Choice chip style makes the chip checkable, which the chip group's checked-state
        // listener relies on.
        val style = com.google.android.material.R.style.Widget_MaterialComponents_Chip_Choice
        val chipDrawable = ChipDrawable.createFromAttributes(
            context,
            null,
            0,
            style
        )
        return FontAwesomeChip(context).apply {
            setChipDrawable(chipDrawable)
            // The tag keeps the label without the icon glyph, so textRating and the values lookup
            // compare against the plain label.
            tag = text
            // Pair icon and text
            this.text = "${fontAwesomeProvider.getIcon(icon)} $text"
            // Each chip takes the component's current color lists, so calling setTheme afterwards
            // does not recolor chips that already exist.
            shapeAppearanceModel = ShapeAppearanceModel()
                .withCornerSize(8f) // Adjust the corner radius as needed
            chipBackgroundColor = this@CategoryComponent.chipBackgroundColor
            chipStrokeColor = this@CategoryComponent.chipStrokeColor
            chipStrokeWidth = 1f // Adjust the stroke width as needed
            setTextColor(this@CategoryComponent.textColor)
            rippleColor = this@CategoryComponent.rippleColor
        }
    }
}
