/*
 * Renders a multi-select question either as a vertical list of CheckBoxes or, when the layout asks
 * for buttons, as Material choice chips with an icon glyph before the label, and reports the picks
 * through getData. setTheme builds the colour state lists used to style the option views, so it
 * must run before setAttributes draws anything, or the lateinit colours are read uninitialised.
 * setAttributes stores error texts, reads the required and button flags and, when asked to
 * recreate, rebuilds the options, adding an optional extra option with a free-text field last.
 * Every click rescans all option views to rebuild the shared selection lists, which getData
 * validates and wraps in a ViewComponentModel.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.CheckboxComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.rolloutError
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.font.FontAwesomeChip
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.core.presentation.ui.viewcomponents.custom.SingleLineInput
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Element
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.colorStateListOf
import com.oblanor.presentation.utils.ex.getColorFromHexString
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState

/**
 * The click handlers here always pass null to onClicked; componentViewState and isHiddenOnInit
 * only feed the visibility check that init runs.
 */
class CheckboxComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentViewState: List<VisibilityState>,
    private val onClicked: (Int?) -> Unit,
    private val isHiddenOnInit: Boolean,
    override val type: String,
    private val fontAwesomeProvider: FontAwesomeProvider
) : ViewComponent(context) {

    /**
     * Inflated with attachToParent true, so the component's views are already in viewGroup before
     * any setter runs.
     */
    val binding = CheckboxComponentBinding
        .inflate(LayoutInflater.from(context), viewGroup, true)

    override var isComponentVisible: Boolean = false

    override var isComponentAttachedToPage: Boolean = false

    /**
     * Starts false; while it stays false, an empty required selection still sets isSelectionNull
     * but no message is shown.
     */
    override var canComponentShowErrors: Boolean = false

    /**
     * Delegates to the shared helper, whose callback writes the field; the method returns the
     * field as it stands once the helper returns.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            component = this,
            componentViewState = componentViewState,
            layoutId = layoutID,
            root = binding.root,
            isHiddenOnInit = isHiddenOnInit,
        ) { isComponentVisible ->
            this.isComponentVisible = isComponentVisible
        }
        return isComponentVisible
    }

    private var theme: Theme? = null
    private var errors: Errors? = null
    private var isSelectionRequired: Boolean = false
    private var showAsButtons: Boolean = false

    /**
     * These lists are assigned only in setTheme, and a null theme returns before assigning them.
     */
    private lateinit var customChipBackgroundColor: ColorStateList
    private lateinit var radioButtonBackgroundColor: ColorStateList
    private var hasOptionExtra: Boolean = false
    private lateinit var customChipStrokeColor: ColorStateList
    private lateinit var chipTextColor: ColorStateList
    private lateinit var customRippleColor: ColorStateList
    /**
     * Loaded once at construction and applied to every checkbox label.
     */
    private val checkBoxLabelsFontFamily: Typeface? = ResourcesCompat.getFont(context, R.font.opensans_regular)

    private lateinit var checkBoxData: ViewComponentModel

    /**
     * View id of the extra option, set to the element count plus one. With no extra option it
     * stays 0, so an option whose index is 0 or missing compares equal to it.
     */
    private var optionExtraIndex: Int = 0
    private var optionExtraLabel: String? = null

    /**
     * Result of the last required check, read by getData.
     */
    private var isSelectionNull: Boolean = false
    private var input: String? = null
    private var isOptionExtraSelected: Boolean = false

    /**
     * Rebuilt on every click from the checked views, in child order: labels come from each view's
     * tag, indexes from its view id as a string.
     */
    private val labelsSelectedList = arrayListOf<String>()
    private val indexesSelected = arrayListOf<String>()

    /**
     * Leaves isSelectionNull, isOptionExtraSelected and hasOptionExtra untouched, so they keep
     * their values until the next click or validation.
     */
    override fun resetView() {
        indexesSelected.clear()
        labelsSelectedList.clear()
        binding.chipGroup.removeAllViews()
        binding.llCheckBoxes.removeAllViews()
        optionExtraLabel = null
        optionExtraIndex = 0
        input = null
    }

    /**
     * Runs after all the properties above are initialised, so the helper sees binding and the
     * visibility states.
     */
    init {
        isComponentVisible = checkComponentVisibility()
    }

    /**
     * A required title gets a trailing " *"; an empty title hides the view whatever isRequired is,
     * and a null isRequired counts as not required.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker(title + " *")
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
        // A single tap forwards to performLongClick, so whatever the icon does on long press also
        // happens on a tap.
        binding.ivTooltip.setOnClickListener { binding.ivTooltip.performLongClick() }
    }

    /**
     * Checked states take the theme's selected control colour; unchecked chips get a white fill
     * and grey stroke and text. Ripple uses the selected colour in both states.
     */
    override fun setTheme(theme: Theme?) {
        theme ?: return
        this.theme = theme
        customChipBackgroundColor = colorStateListOf(
            intArrayOf(android.R.attr.state_checked) to theme.selectedControlColor.asHexColor(),
            intArrayOf(-android.R.attr.state_checked) to getColorFromHexString("#FFFFFF")
        )
        radioButtonBackgroundColor = colorStateListOf(
            intArrayOf(android.R.attr.state_checked) to theme.selectedControlColor.asHexColor(),
            intArrayOf(-android.R.attr.state_checked) to getColorFromHexString("#727272")
        )
        customChipStrokeColor = colorStateListOf(
            intArrayOf(android.R.attr.state_checked) to theme.selectedControlColor.asHexColor(),
            intArrayOf(-android.R.attr.state_checked) to getColorFromHexString("#727272")
        )
        chipTextColor = colorStateListOf(
            intArrayOf(android.R.attr.state_checked) to getColorFromHexString("#FFFFFF"),
            intArrayOf(-android.R.attr.state_checked) to getColorFromHexString("#727272")
        )
        customRippleColor = colorStateListOf(
            intArrayOf(android.R.attr.state_checked) to theme.selectedControlColor.asHexColor(),
            intArrayOf(-android.R.attr.state_checked) to theme.selectedControlColor.asHexColor()
        )

        // The empty state set matches any state and serves as the colour whenever the field is not
        // focused.
        colorStateListOf(
            intArrayOf(android.R.attr.state_focused) to theme.selectedControlColor.asHexColor(),
            intArrayOf() to getColorFromHexString("#BDBDBD"),
        ).apply {
            binding.etOtherOptionCheckBoxes.setBoxStrokeColor(this)
            binding.etOtherOptionChip.setBoxStrokeColor(this)
        }

        binding.etOtherOptionCheckBoxes.setHintColor(getColorFromHexString("#BDBDBD"))
        binding.etOtherOptionChip.setHintColor(getColorFromHexString("#BDBDBD"))
        binding.tvError.setTextColor(theme.requiredMarkColor.asHexColor())
        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
    }

    /**
     * Errors are stored before the null check, so error text updates even when layoutProperties is
     * null. When shouldBeRecreated is false, both draw methods leave the existing views and
     * listeners as they are.
     */
    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        shouldBeRecreated: Boolean
    ) {
        setErrorAttributes(errors)
        layoutProperties ?: return
        isSelectionRequired = layoutProperties.required ?: false
        showAsButtons = layoutProperties.showAsButton ?: false
        if (showAsButtons) {
            drawAsButtons(shouldBeRecreated, layoutProperties)
        } else {
            drawAsCheckboxes(shouldBeRecreated, layoutProperties)
        }

    }

    /**
     * Draws nothing when elements is null. On recreate it shows the checkbox list, hides the chip
     * group and adds one CheckBox per element, then the extra option if configured.
     */
    private fun drawAsCheckboxes(shouldBeRecreated: Boolean, properties: LayoutProperties) {
        val elements = properties.elements ?: return
        binding.apply {
            if (shouldBeRecreated) {
                resetView()
                chipGroup.gone()
                llCheckBoxes.visible()
                // Each element's index becomes its view id and a missing index becomes 0; getData
                // later reports these ids as the selected indexes.
                elements.forEach { llCheckBoxes.addView(provideCheckBox(it.index?.toInt() ?: 0, it)) }
                if (properties.optionExtra == true && !properties.extraElements.isNullOrEmpty()) {
                    val element = properties.extraElements?.firstOrNull() ?: return
                    optionExtraLabel = element.label
                    // With three elements the extra box gets id 4, after every regular element in
                    // the list.
                    optionExtraIndex = elements.size + 1
                    llCheckBoxes.addView(provideCheckBox(optionExtraIndex, element))
                    etOtherOptionCheckBoxes.defineHint(element.placeholder)
                    hasOptionExtra = true
                    etOtherOptionCheckBoxes.textChangedListener {
                        input = it
                    }
                }
                // Every box gets the same handler, which recomputes the whole selection instead of
                // applying the one toggled box.
                for (i in 0 until llCheckBoxes.childCount) {
                    val checkBox = llCheckBoxes.getChildAt(i)
                    checkBox as CheckBox
                    checkBox.setOnClickListener {
                        labelsSelectedList.clear()
                        indexesSelected.clear()
                        isOptionExtraSelected = false
                        for (j in 0 until llCheckBoxes.childCount) {
                            val returnedCheckBox = llCheckBoxes.getChildAt(j) as CheckBox
                            if (returnedCheckBox.isChecked) {
                                labelsSelectedList.add(returnedCheckBox.tag.toString())
                                indexesSelected.add(returnedCheckBox.id.toString())
                                tvError.rolloutError(root)
                                // Overwritten for each checked box, so the last checked one
                                // decides; since the extra box is the last child, this ends true
                                // exactly when it is checked.
                                isOptionExtraSelected = returnedCheckBox.id == optionExtraIndex
                                // Same last-checked-wins rule for the free-text field: it stays
                                // visible only when the extra box is checked.
                                if (returnedCheckBox.text.toString() == optionExtraLabel) {
                                    etOtherOptionCheckBoxes.visible()
                                } else {
                                    etOtherOptionCheckBoxes.gone()
                                }
                            }
                            // Sits inside the scan, so onClicked(null) fires once per child; four
                            // boxes mean four calls per click.
                            onClicked(null)
                        }
                        // With nothing checked the scan above never runs the visibility branch, so
                        // the field is hidden here.
                        if (labelsSelectedList.isEmpty()) etOtherOptionCheckBoxes.gone()
                    }
                }
            }
        }

    }

    /**
     * Chip counterpart of drawAsCheckboxes with the same id rules, except that the extra element
     * is the lowest-indexed extra element and optionExtraLabel is not set.
     */
    private fun drawAsButtons(shouldBeRecreated: Boolean, properties: LayoutProperties) {
        val elements = properties.elements ?: return
        binding.apply {
            if (shouldBeRecreated) {
                resetView()
                llCheckBoxes.gone()
                chipGroup.visible()
                elements.forEach { chipGroup.addView(provideFontAwesomeChip(it.index?.toInt() ?: 0, it)) }
                if (properties.optionExtra == true && !properties.extraElements.isNullOrEmpty()) {
                    // sortedBy puts elements whose index is null ahead of numbered ones.
                    val element = properties.extraElements?.sortedBy { it.index?.toInt() }?.firstOrNull() ?: return
                    optionExtraIndex = elements.size + 1
                    chipGroup.addView(provideFontAwesomeChip(optionExtraIndex, element))
                    etOtherOptionChip.defineHint(element.placeholder)
                    hasOptionExtra = true
                    etOtherOptionChip.textChangedListener {
                        input = it
                    }
                }
                for (i in 0 until chipGroup.childCount) {
                    val fontAwesomeChip = chipGroup.getChildAt(i)
                    fontAwesomeChip as FontAwesomeChip
                    fontAwesomeChip.setOnClickListener {
                        labelsSelectedList.clear()
                        indexesSelected.clear()
                        isOptionExtraSelected = false
                        for (j in 0 until chipGroup.childCount) {
                            val returnedFontAwesomeChip = chipGroup.getChildAt(j) as FontAwesomeChip
                            if (returnedFontAwesomeChip.isChecked) {
                                labelsSelectedList.add(returnedFontAwesomeChip.tag.toString())
                                indexesSelected.add(returnedFontAwesomeChip.id.toString())
                                tvError.rolloutError(root)
                                // Matched by view id instead of label; as with checkboxes, the
                                // extra chip is added last, so this ends true only when it is
                                // checked.
                                isOptionExtraSelected = returnedFontAwesomeChip.id == optionExtraIndex
                                if (returnedFontAwesomeChip.id == optionExtraIndex) {
                                    etOtherOptionChip.visible()
                                }
                            } else {
                                // Only the unchecked extra chip hides the field; unchecked regular
                                // chips leave it as it is.
                                etOtherOptionChip shouldHide (returnedFontAwesomeChip.id == optionExtraIndex)
                            }
                            onClicked(null)
                        }
                        if (labelsSelectedList.isEmpty()) etOtherOptionCheckBoxes.gone()
                    }
                }
            }
        }

    }

    /**
     * A null argument keeps the earlier errors.
     */
    private fun setErrorAttributes(errors: Errors?) {
        errors ?: return
        this.errors = errors
        binding.tvError.text = errors.required
    }

    /**
     * Validation runs first so isSelectionNull reflects the current selection before it is packed
     * with the indexes, labels, extra-option flag and free text.
     */
    override fun getData(data: (ViewComponentModel) -> Unit) {
        checkNoRequiredValueIsEmptyOrNull()
        checkBoxData = ViewComponentModel(
            layoutID,
            indexesSelected,
            labelsSelectedList,
            null,
            null,
            isSelectionNull,
            isOptionExtraSelected,
            input,
            false,
            false
        )
        data(checkBoxData)
    }

    /**
     * Also re-runs checkComponentVisibility, which updates isComponentVisible as a side effect.
     */
    private fun checkNoRequiredValueIsEmptyOrNull() {
        binding.apply {
            // Only required, visible components are validated. Otherwise isSelectionNull is
            // cleared.
            if (isSelectionRequired && checkComponentVisibility()) {
                if (labelsSelectedList.isEmpty()) {
                    errors?.let { error ->
                        if (!error.required.isNullOrEmpty() && canComponentShowErrors) {
                            tvError.text = error.required
                            tvError.visible()
                            tvError.slideInLeft()
                        }
                    }
                    isSelectionNull = true
                } else {
                    // INVISIBLE rather than GONE keeps the error row's space so the layout does
                    // not shift.
                    if (tvError.visibility == View.VISIBLE) {
                        tvError.visibility = View.INVISIBLE
                    }
                    isSelectionNull = false
                }
            } else {
                isSelectionNull = false
            }
        }
    }

    /**
     * Reads radioButtonBackgroundColor, so setTheme must have run; without a theme the label
     * colour falls back to grey.
     */
    private fun provideCheckBox(index: Int, element: Element): CheckBox {
        return CheckBox(context).apply {
            id = index
            tag = element.label
            setTextColor(theme?.bodyTextColor?.asHexColor() ?: Color.GRAY)
            buttonTintList = radioButtonBackgroundColor
            text = element.label
            typeface = checkBoxLabelsFontFamily
        }
    }

    /**
     * Reads the four chip colour lists built in setTheme.
     */
    private fun provideFontAwesomeChip(
        index: Int,
        element: Element
    ): FontAwesomeChip {
        // The choice chip style gives a chip that can be checked, which the click handlers read
        // through isChecked.
        val style = com.google.android.material.R.style.Widget_MaterialComponents_Chip_Choice
        val chipDrawable = ChipDrawable.createFromAttributes(context, null, 0, style)
        val chip = FontAwesomeChip(context)
        chip.setChipDrawable(chipDrawable)
        chip.id = index
        chip.tag = element.label
        // The format string receives the icon glyph and the label; a missing icon name is passed
        // as an empty string.
        chip.text = chip.context.getString(
            R.string.text_and_icon_placeholder,
            fontAwesomeProvider.getIcon(element.icon ?: ""),
            element.label
        )
        chip.shapeAppearanceModel = ShapeAppearanceModel().withCornerSize(8f)
        chip.chipBackgroundColor = customChipBackgroundColor
        chip.chipStrokeWidth = 1f
        chip.chipStrokeColor = customChipStrokeColor
        chip.setTextColor(chipTextColor)
        chip.rippleColor = customRippleColor
        return chip
    }

    /**
     * Hides the input only when the flag is true and it is currently visible; a false flag leaves
     * it unchanged.
     */
    private infix fun SingleLineInput.shouldHide(isOtherOptionSelected: Boolean) {
        if (isOtherOptionSelected) {
            if (visibility == View.VISIBLE) {
                gone()
            }
        }
    }

}
