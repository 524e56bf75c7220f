/*
 * Renders a form dropdown whose options, hint and required flag come from layout properties, and
 * reports the chosen option to the form. An optional extra option can be appended; choosing it
 * reveals a free-text input. setAttributes fills the adapter and installs a text watcher that
 * records the chosen label and index, toggles the extra input, clears any shown error and calls
 * onClicked with this component's index. getData first checks the required state, showing the
 * stored required message only when canComponentShowErrors is set, then packs the selection into a
 * ViewComponentModel. setAttributes must run before getData, or the values, required flag and
 * extra label stay at their defaults.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.DropDownComponentBinding
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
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
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility

class DropdownComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val isHiddenOnInit: Boolean,
    override val type: String,
    private val index: Int
) : ViewComponent(context) {
    private var dropdownData: ViewComponentModel? = null
    private var textIsEmptyOrNull = false
    val binding = DropDownComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
    private var values: List<Values> = emptyList()
    private var stringSelected: String? = null
    private var indexSelected: String? = null
    private var input: String? = null
    private var elementExtraLabel = ""
    private var errors: Errors? = null
    private var isTextSelectedRequired = false

    override var isComponentVisible: Boolean = checkComponentVisibility()
    override var isComponentAttachedToPage: Boolean = false
    override var canComponentShowErrors: Boolean = false

    /**
     * Passes a callback that stores the visibility result, then returns whatever the flag holds at
     * that moment.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(componentStateList, layoutID, binding.root, isHiddenOnInit) {
            this@DropdownComponent.isComponentVisible = it
        }
        return isComponentVisible
    }

    override fun setTheme(theme: Theme?) {
        if (theme == null) return
        // A fixed grey is used for the unfocused stroke and the input hint, and white for the box
        // background.
        val darkGrey = getColorFromHexString("#BDBDBD")
        val white = getColorFromHexString("#FFFFFF")

        // The focused entry must come first, because the empty state array matches every state and
        // would otherwise win.
        val colorState = colorStateListOf(
            intArrayOf(android.R.attr.state_focused) to theme.selectedControlColor.asHexColor(),
            intArrayOf() to darkGrey
        )

        binding.tilDropDown.setBoxStrokeColorStateList(colorState)
        binding.tilDropDown.setBoxBackgroundColor(white)
        binding.actvDropDown.setDropDownBackgroundDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.dropdown_background
            )
        )
        binding.tvError.setTextColor(theme.requiredMarkColor.asHexColor())
        binding.singleLineInput.setBoxStrokeColor(colorState)
        binding.singleLineInput.setHintColor(darkGrey)
        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
    }

    /**
     * Required titles get " *" appended, so "Country" shows as "Country *"; an empty title hides
     * the title view whether or not it is required.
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
        // A single tap is turned into a long click, so the tooltip shows without a long press.
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()
        }
    }

    /**
     * Null errors keep any earlier errors, and null properties leave the whole component
     * unchanged.
     */
    fun setAttributes(dropDownElements: LayoutProperties?, errors: Errors?) {
        if (errors != null) {
            this.errors = errors
        }
        if (dropDownElements != null) {
            values = dropDownElements.values
            // A null or empty placeholder clears the hint instead of leaving an old one.
            if ((dropDownElements.placeholder ?: "").isNotEmpty()) {
                binding.tilDropDown.hint = dropDownElements.placeholder
            } else {
                binding.tilDropDown.hint = null
            }

            // Without elements the dropdown field is hidden, but the required flag and text
            // watcher below are still set.
            if (dropDownElements.elements.isNullOrEmpty())
                binding.tilDropDown.gone()
            else {
                // Elements without a label become empty strings, so the adapter keeps one row per
                // element.
                val stringElements = dropDownElements.elements?.map { it.label ?: "" }?.toMutableList()
                // The extra option is added as the last row, using the first extra element's
                // label; its placeholder becomes the hint of the free-text input.
                if (dropDownElements.optionExtra == true) {
                    val item = dropDownElements.extraElements?.firstOrNull()
                    val extraElementLabel = item?.label ?: ""
                    binding.singleLineInput.defineHint(item?.placeholder ?: "")
                    elementExtraLabel = extraElementLabel
                    stringElements?.add(extraElementLabel)
                }

                binding.actvDropDown.setAdapter(context.getGenericDropDownAdapter(stringElements ?: emptyList()))
            }
            isTextSelectedRequired = dropDownElements.required ?: false
            // Listener según el resultado
            val activity = this
            binding.actvDropDown.addTextChangedListener(object : TextWatcher {
                // Nothing
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Nothing
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
                // Se modifica el valor de la opción según la selección
                override fun afterTextChanged(s: Editable?) {
                    // The index is found by exact label match; singleOrNull gives null when no
                    // element or more than one element has that label, so the extra option's row
                    // yields a null index.
                    activity.indexSelected =
                        dropDownElements.elements?.singleOrNull { it.label == binding.actvDropDown.text.toString() }?.index?.toString()
                    stringSelected = s.toString()
                    if(!stringSelected.isNullOrEmpty()) {
                        binding.tilDropDown.setError(null)
                        binding.tilDropDown.isErrorEnabled = false
                    }
                    // Choosing the extra option shows the free-text input and copies its text into
                    // input as it changes; any other choice hides it.
                    if (stringSelected == elementExtraLabel) {
                        binding.singleLineInput.visible()
                        binding.singleLineInput.textChangedListener {
                            input = it
                        }
                    } else {
                        binding.singleLineInput.gone()
                    }
                    // This runs on every text change, not only when the text matches an option.
                    onClicked(index)
                }
            })

        }
    }

    override fun getData(data: (viewComponentModel: ViewComponentModel) -> Unit) {
        // Validation runs first, so a missing required choice can show its error before the data
        // is built.
        checkNoRequiredValueIsEmptyOrNull()
        // The empty flag is set only for a required dropdown with nothing chosen, and the extra
        // input text is sent only while the extra option is the current choice.
        dropdownData = ViewComponentModel(
            layoutID,
            null,
            null,
            indexSelected,
            provideStringSelected(),
            stringSelected.isNullOrEmpty() && isTextSelectedRequired,
            false,
            if (stringSelected == elementExtraLabel) input else null,
            true,
            false
        )
        data.invoke(dropdownData!!)
    }

    /**
     * With no values the raw label is returned; otherwise the label is mapped to the defaultValue
     * of the single value whose viewerValue matches. For example, values [viewerValue "Yes",
     * defaultValue "1"] turn "Yes" into "1", and an unmatched label gives "".
     */
    private fun provideStringSelected(): String =
        if (values.isEmpty()) stringSelected ?: ""
        else {
            val value = values.singleOrNull { it.viewerValue == stringSelected }
            value?.defaultValue ?: ""
        }

    override fun resetView() {}

    /**
     * Runs only for required dropdowns; the error text is set only when errors exist and
     * canComponentShowErrors is true, while the empty flag is updated either way.
     */
    private fun checkNoRequiredValueIsEmptyOrNull() {
        if (isTextSelectedRequired) {
            if (binding.actvDropDown.text.toString()
                    .isEmpty() && isTextSelectedRequired
            ) {
                if (errors != null && canComponentShowErrors) {
                    binding.tilDropDown.error = errors!!.required
                    binding.tilDropDown.isErrorEnabled = true
                }
                textIsEmptyOrNull = true
            } else {
                textIsEmptyOrNull = false
                binding.tilDropDown.error = null
                binding.tilDropDown.isErrorEnabled = false
            }
        }
    }

    /**
     * Builds the adapter with the generic item layout; setBackgroundColor is not a Context method,
     * so it acts on the enclosing component.
     */
    private fun Context.getGenericDropDownAdapter(mappedOptions: List<String>): ArrayAdapter<String> {
        val arrayAdapter =
            ArrayAdapter(this, R.layout.drop_down_generic_item, mappedOptions)
        setBackgroundColor(Color.WHITE)
        return arrayAdapter
    }
}
