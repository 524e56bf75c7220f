/*
 * Renders one single-choice form question either as a group of Material choice chips or as a plain
 * RadioGroup, and reports the answer through getData. The host calls setTheme first, because it
 * fills the color lists that every option view reads. setAttributes then builds the options and
 * wires a checked-state listener that records the chosen label in stringSelected and a 1-based
 * position in indexSelected. An optional extra option reveals a text field whose typed text goes
 * to input. On getData, a visible required component with no selection sets isStringNull and may
 * show the required-error text, and the selected label is translated through values into the
 * reported string.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.RadioButtonComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.rolloutError
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.font.FontAwesomeChip
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Values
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
 * The constructor's index identifies this component to onClicked and is not an option position;
 * layoutID and type are returned unchanged by the getters below.
 */
class RadioButtonComponent(
    context: Context,
    viewGroup: ViewGroup,
    private val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (index: Int) -> Unit,
    private val isHiddenOnInit: Boolean,
    private val type: String,
    private val index: Int,
    private val fontAwesomeProvider: FontAwesomeProvider,
) : ViewComponent(context) {

    /**
     * Inflated with attachToParent true, so the view is added to viewGroup as soon as the
     * component is constructed.
     */
    val binding: RadioButtonComponentBinding =
        RadioButtonComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
    private var theme: Theme? = null

    /**
     * Filled only by setTheme with a non-null theme; provideRadioButton and provideFontAwesomeChip
     * read these, so building options before that throws UninitializedPropertyAccessException.
     */
    private lateinit var chipAndRadioButtonBackgroundColor: ColorStateList
    private lateinit var chipAndRadioButtonStrokeColor: ColorStateList
    private lateinit var textColor: ColorStateList
    private lateinit var chipRippleColor: ColorStateList
    /**
     * Mapping from shown labels to submitted values, used by provideTextSelected; when empty, the
     * label itself is submitted.
     */
    private var values: List<Values> = emptyList()
    private var stringSelected: String? = null
    /**
     * Holds the 1-based option position as text, or null when nothing is checked.
     */
    private var indexSelected: String? = null
    private var input: String? = null
    private var extraElementLabel: String? = null
    private var isRatingSelectedRequired: Boolean = false
    /**
     * Set on each getData call by checkNoRequiredValueIsEmptyOrNull; true only when a visible
     * required component has no selection.
     */
    private var isStringNull: Boolean = false
    private var viewComponentModel: ViewComponentModel? = null
    private var errors: Errors? = null
    private var hasOptionExtra: Boolean = false

    private val radioButtonLabelsFontFamily =
        ResourcesCompat.getFont(context, R.font.opensans_regular)

    /**
     * binding is declared above this property, so it already exists when this initializer runs
     * checkComponentVisibility.
     */
    override var isComponentVisible: Boolean = checkComponentVisibility()
        set(value) {
            field = value
        }
    override var isComponentAttachedToPage = false
    override var canComponentShowErrors: Boolean = false

    /**
     * The callback updates isComponentVisible, and the value read afterwards is returned, so every
     * caller also refreshes the stored flag.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(componentStateList, layoutID, binding.root, isHiddenOnInit) {
            isComponentVisible = it
        }
        return isComponentVisible
    }

    override fun getType(): String {
        return type
    }

    override fun getLayoutID(): String {
        return layoutID
    }

    /**
     * Removes every option view and clears the recorded answer so setAttributes can rebuild from
     * scratch; theme colors, values and errors stay as they were.
     */
    override fun resetView() {
        binding.chipGroup.removeAllViews()
        binding.radioGroup.clearCheck()
        binding.radioGroup.removeAllViews()
        stringSelected = null
        indexSelected = null
        extraElementLabel = null
        input = null
    }

    /**
     * A required question gets " *" appended, so "Age" becomes "Age *"; an empty title hides the
     * title view whether required or not.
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

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        // A plain tap is forwarded as a long click, so the tooltip reacts to a single tap as well.
        binding.ivTooltip.setOnClickListener { binding.ivTooltip.performLongClick() }
    }

    override fun setTheme(theme: Theme?) {
        // A null theme leaves the earlier theme and color lists untouched.
        if (theme == null) return
        this.theme = theme

        // Each pair maps a state set to a color, and the negated attribute matches views that are
        // not checked, so checked options take the theme's selected control color and unchecked
        // ones white.
        chipAndRadioButtonBackgroundColor = colorStateListOf(
            intArrayOf(
                android.R.attr.state_checked
            ) to theme.selectedControlColor.asHexColor(),
            intArrayOf(
                -android.R.attr.state_checked
            ) to "#FFFFFF".getColorFromHexString(),
        )

        chipAndRadioButtonStrokeColor = colorStateListOf(
            intArrayOf(
                android.R.attr.state_checked
            ) to theme.selectedControlColor.asHexColor(),
            intArrayOf(
                -android.R.attr.state_checked
            ) to "#727272".getColorFromHexString(),
        )

        textColor = colorStateListOf(
            intArrayOf(
                android.R.attr.state_checked
            ) to "#FFFFFF".getColorFromHexString(),
            intArrayOf(
                -android.R.attr.state_checked
            ) to "#727272".getColorFromHexString()
        )

        // Both states use the same color, so the ripple looks the same whether the chip is checked
        // or not.
        chipRippleColor = colorStateListOf(
            intArrayOf(
                android.R.attr.state_checked
            ) to theme.selectedControlColor.asHexColor(),
            intArrayOf(
                -android.R.attr.state_checked
            ) to theme.selectedControlColor.asHexColor()
        )

        // ColorStateList picks the first matching entry and the empty state set matches anything,
        // so it must stay last as the fallback for unfocused fields.
        val focusedStroke = colorStateListOf(
            intArrayOf(android.R.attr.state_focused) to theme.selectedControlColor.asHexColor(),
            intArrayOf() to "#BDBDBD".getColorFromHexString()
        )
        binding.etOtherOptionsRadioGroup.apply {
            setBoxStrokeColor(focusedStroke)
            setHintColor("#BDBDBD".getColorFromHexString())
        }
        binding.etOtherOptionChip.apply {
            setBoxStrokeColor(focusedStroke)
            setHintColor("#BDBDBD".getColorFromHexString())
        }
        binding.tvError.setTextColor(theme.requiredMarkColor.asHexColor())
        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
    }

    /**
     * Builds the options either as chips or as radio buttons, depending on showAsButton.
     */
    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        shouldBeRecreated: Boolean,
    ) {
        // Runs before the null check, so the error text is updated even when layoutProperties is
        // null.
        setErrorAttributes(errors)
        if (layoutProperties != null) {
            values = layoutProperties.values
            isRatingSelectedRequired = layoutProperties.required ?: false

            // With no elements nothing is built and no listener is attached, so the component
            // keeps whatever it showed before.
            val elements = layoutProperties.elements
            if (elements != null) {
                val binding = binding
                if (layoutProperties.showAsButton == true) {
                    // When shouldBeRecreated is false the existing chips and listener are kept,
                    // while values and the required flag above are still refreshed.
                    if (shouldBeRecreated) {
                        resetView()
                        binding.radioGroup.gone()

                        binding.chipGroup.visible()
                        elements.forEachIndexed { index, element ->
                            binding.chipGroup.addView(provideFontAwesomeChip(index, element))
                        }

                        if (layoutProperties.optionExtra == true && !layoutProperties.extraElements.isNullOrEmpty()) {
                            // Skipped when extraElements is null or empty, so the checked-state
                            // listener below is still set.
                            val element = layoutProperties.extraElements?.get(0) ?: return
                            extraElementLabel = element.label
                            binding.chipGroup.addView(
                                provideFontAwesomeChip(elements.size, element)
                            )
                            binding.etOtherOptionChip.defineHint(element.placeholder)
                            hasOptionExtra = true
                            binding.etOtherOptionChip.textChangedListener {
                                input = it
                            }
                        }

                        // Tracks the checked chip and clears the selection when no chip is checked
                        binding.chipGroup.setOnCheckedStateChangeListener { group, _ ->
                            var isAnyChipChecked = false
                            // Every child is scanned, the extra chip included; each checked chip
                            // overwrites stringSelected and indexSelected, so with several checked
                            // the last one scanned wins.
                            for (i in 0 until group.childCount) {
                                val chip = group.getChildAt(i)
                                if ((chip as FontAwesomeChip).isChecked) {
                                    isAnyChipChecked = true

                                    stringSelected = chip.tag.toString()
                                    // Option views use their element position as id, so this
                                    // reports a 1-based string. With 3 elements the ids are 0, 1,
                                    // 2, giving "1", "2", "3". The extra option is added with id
                                    // elements.size = 3, so it reports "4".
                                    indexSelected = (chip.id + 1).toString()

                                    binding.tvError.rolloutError(binding.root)

                                    // Compares the tag rather than the text because chip text also
                                    // carries the icon glyph, while the tag holds the plain label.
                                    if (chip.tag.toString() == extraElementLabel) {
                                        binding.etOtherOptionChip.visible()
                                    } else {
                                        binding.etOtherOptionChip.gone()
                                    }
                                }
                            }
                            if (!isAnyChipChecked) {
                                stringSelected = null
                                indexSelected = null
                            }

                            // Runs after the scan even when no chip is checked, and passes this
                            // component's index rather than the chip's.
                            onClicked(index)
                        }
                    }
                } else {
                    if (shouldBeRecreated) {
                        resetView()
                        binding.chipGroup.gone()

                        binding.radioGroup.visible()
                        elements.forEachIndexed { index, element ->
                            binding.radioGroup.addView(
                                provideRadioButton(
                                    index,
                                    element
                                )
                            )
                        }

                        if (layoutProperties.optionExtra == true && !layoutProperties.extraElements.isNullOrEmpty()) {
                            // Skipped like the chip branch when extraElements is null or empty, so
                            // the radio group listener is still set.
                            val element = layoutProperties.extraElements?.get(0) ?: return
                            extraElementLabel = element.label
                            binding.radioGroup.addView(
                                provideRadioButton(
                                    elements.size,
                                    element
                                )
                            )
                            binding.etOtherOptionsRadioGroup.defineHint(element.placeholder)
                            hasOptionExtra = true
                            binding.etOtherOptionsRadioGroup.textChangedListener {
                                input = it
                            }
                        }

                        // Unlike the chip listener, this one leaves stringSelected and
                        // indexSelected as they are when no button is checked, and calls onClicked
                        // only for a checked button.
                        binding.radioGroup.setOnCheckedChangeListener { group, _ ->
                            for (i in 0 until group.childCount) {
                                val radioButton = group.getChildAt(i) as RadioButton

                                if (radioButton.isChecked) {
                                    stringSelected = radioButton.tag.toString()
                                    indexSelected = (radioButton.id + 1).toString()

                                    binding.tvError.rolloutError(binding.root)

                                    // A radio button's text equals its label, so comparing text
                                    // with extraElementLabel detects the extra option.
                                    if (radioButton.text.toString() == extraElementLabel) {
                                        binding.etOtherOptionsRadioGroup.visible()
                                    } else {
                                        binding.etOtherOptionsRadioGroup.gone()
                                    }

                                    onClicked(index)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null errors argument keeps the earlier required message.
     */
    private fun setErrorAttributes(errors: Errors?) {
        if (errors != null) {
            this.errors = errors
            binding.tvError.text = errors.required
        }
    }

    /**
     * Validation runs first so isStringNull in the model reflects the current selection; the model
     * is marked ready whether or not a required answer is missing.
     */
    override fun getData(data: (ViewComponentModel) -> Unit) {
        checkNoRequiredValueIsEmptyOrNull()
        viewComponentModel = ViewComponentModel(
            layoutID = layoutID,
            indexSelected = indexSelected,
            isStringNull = isStringNull,
            stringSelected = provideTextSelected(),
            input = input,
            isComponentDataReady = true
        )
        // Non-null because it was assigned just above.
        data(viewComponentModel!!)
    }

    /**
     * With values present, the selected label is looked up by viewerValue and its defaultValue
     * returned; a value with viewerValue "Yes" and defaultValue "1" turns "Yes" into "1". No
     * match, several matches or no selection give "".
     */
    private fun provideTextSelected(): String {
        if (values.isEmpty()) return stringSelected ?: ""
        return values.singleOrNull { it.viewerValue == stringSelected }?.defaultValue ?: ""
    }

    private fun checkNoRequiredValueIsEmptyOrNull() {
        with(binding) {
            // Also refreshes isComponentVisible. A hidden or optional component is not validated,
            // and isStringNull is cleared.
            if (isRatingSelectedRequired && checkComponentVisibility()) {
                // isRatingSelectedRequired is already known true here, so only the empty selection
                // decides the branch.
                if (stringSelected.isNullOrEmpty() && isRatingSelectedRequired) {
                    errors?.required?.let {
                        // The message appears only when the required text is non-empty and the
                        // host has allowed errors; isStringNull is set below either way.
                        if (it.isNotEmpty() && this@RadioButtonComponent.canComponentShowErrors) {
                            tvError.text = errors?.required
                            tvError.visible()
                            tvError.slideInLeft()
                        }
                    }
                    isStringNull = true
                } else {
                    // A selected answer hides an error shown by an earlier call.
                    if (tvError.visibility == View.VISIBLE) {
                        tvError.gone()
                    }
                    isStringNull = false
                }
            } else {
                isStringNull = false
            }
        }
    }

    /**
     * The id is the element position, which the checked listener turns into indexSelected, and the
     * tag holds the label stored as stringSelected.
     */
    private fun provideRadioButton(index: Int, element: Element): RadioButton {
        val rb = RadioButton(context)
        rb.id = index
        rb.tag = element.label
        rb.buttonTintList = chipAndRadioButtonStrokeColor
        rb.text = element.label

        // Without a theme or body text color the label falls back to gray.
        rb.setTextColor(theme?.bodyTextColor?.asHexColor() ?: Color.GRAY)
        rb.typeface = radioButtonLabelsFontFamily
        return rb
    }

    private fun provideFontAwesomeChip(index: Int, element: Element): FontAwesomeChip {
        // Built from the Material choice-chip style so the chip is checkable and drives the chip
        // group's checked-state listener.
        @SuppressLint("PrivateResource")
        val chipDrawable = ChipDrawable.createFromAttributes(
            context,
            null,
            0,
            com.google.android.material.R.style.Widget_MaterialComponents_Chip_Choice
        )

        val chip = FontAwesomeChip(context)
        chip.setChipDrawable(chipDrawable)
        // Same id scheme as the radio buttons: element position, with the extra option placed at
        // elements.size.
        chip.id = index
        chip.tag = element.label
        // The string resource combines the icon glyph from fontAwesomeProvider with the label; a
        // missing icon is looked up with an empty name.
        chip.text = chip.context.getString(
            R.string.text_and_icon_placeholder,
            fontAwesomeProvider.getIcon(element.icon ?: ""),
            element.label
        )

        // withCornerSize takes a raw float, so the corners are 8 pixels.
        chip.shapeAppearanceModel = ShapeAppearanceModel().withCornerSize(8F)

        chip.chipBackgroundColor = chipAndRadioButtonBackgroundColor
        chip.chipStrokeColor = chipAndRadioButtonStrokeColor
        chip.setTextColor(textColor)
        chip.chipStrokeWidth = 1F

        chip.rippleColor = chipRippleColor

        return chip
    }
}
