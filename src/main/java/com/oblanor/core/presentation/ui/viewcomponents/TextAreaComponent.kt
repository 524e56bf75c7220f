/*
 * Wraps an inflated multi-line text input as a form component that records what the user types and
 * reports it as a ViewComponentModel. setAttributes seeds the text, the placeholder and the
 * required flag, then installs a watcher that keeps input current. On non-empty text the watcher
 * also hides the error and calls interaction with null. getData first validates, which may show
 * the required error, then emits the model. setAttributes must run before getData, otherwise
 * isSelectionRequired stays false and the field is never treated as missing.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.oblanor.core.presentation.ui.databinding.TextAreaComponentBinding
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
import com.oblanor.presentation.utils.ex.colorStateListOf
import com.oblanor.presentation.utils.ex.getColorFromHexString
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState

class TextAreaComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val interaction: (Int?) -> Unit,
    private val isHiddenOnInit: Boolean,
    override val type: String,
) : ViewComponent(context) {
    /**
     * Declared before isComponentVisible because that initializer calls checkComponentVisibility,
     * which reads binding.root.
     */
    val binding: TextAreaComponentBinding =
        TextAreaComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
    /**
     * Evaluated once at construction; checkComponentVisibility writes the same property again
     * through its callback.
     */
    override var isComponentVisible = checkComponentVisibility()
    override var canComponentShowErrors = false
    override var isComponentAttachedToPage = false
    private var textAreaData: ViewComponentModel? = null
    private var errors: Errors? = null
    /**
     * Assigned only in setTheme with a non-null theme.
     */
    private lateinit var boxStrokeColor: ColorStateList
    /**
     * Set only by checkNoRequiredValueIsEmptyOrNull and sent out by getData.
     */
    private var isSelectionNull: Boolean = false
    private var isSelectionRequired: Boolean = false
    private var input: String? = null

    /**
     * Validation runs first so the isSelectionNull in the model matches the current input.
     * Example: required, visible, input "" gives isSelectionNull true.
     */
    override fun getData(data: (ViewComponentModel) -> Unit) {
        checkNoRequiredValueIsEmptyOrNull()
        textAreaData = ViewComponentModel(
            layoutID,
            null,
            null,
            null,
            input,
            isSelectionNull,
            false,
            null,
            true,
            false
        )
        data.invoke(textAreaData!!)
    }

    /**
     * The helper may update isComponentVisible through the callback before the value is returned.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            this@TextAreaComponent,
            componentStateList,
            layoutID,
            binding.root,
            isHiddenOnInit
        ) {
            isComponentVisible = it
        }
        return isComponentVisible
    }

    override fun resetView() {}

    /**
     * A required title gets " *" appended; an empty title hides tvTitle whether it is required or
     * not.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true)
            if (title.isNotEmpty()) binding.tvTitle.setTextWithLineBreaker("$title *")
            else binding.tvTitle.gone()
        else {
            if (title.isNotEmpty()) binding.tvTitle.setTextWithLineBreaker(title)
            else binding.tvTitle.gone()
        }
    }

    override fun setTheme(theme: Theme?) {
        // A null theme leaves every color as it was.
        if(theme == null) return
        theme.let {
            // The focused entry must come before the empty state array, because a ColorStateList
            // uses the first spec that matches and an empty array matches any state.
            boxStrokeColor = colorStateListOf(
                intArrayOf(android.R.attr.state_focused) to it.selectedControlColor.asHexColor(),
                intArrayOf(/* default */) to getColorFromHexString("#BDBDBD")
            )
            binding.tilInputText.setBoxStrokeColorStateList(boxStrokeColor)
            binding.etInputText.setHintTextColor(getColorFromHexString("#BDBDBD"))
            binding.etInputText.setTextColor(it.bodyTextColor.asHexColor())
            binding.tvError.setTextColor(it.requiredMarkColor.asHexColor())
            binding.tvTitle.setTextColor(it.bodyTextColor.asHexColor())
        }
    }

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        // Routes a plain tap to the long-press behaviour.
        binding.ivTooltip.setOnClickListener { binding.ivTooltip.performLongClick() }
    }

    fun setAttributes(layoutProperties: LayoutProperties?, errors: Errors?) {
        // A null errors argument keeps the previously stored errors.
        if (errors != null)
            this.errors = errors
        if (layoutProperties != null) {
            with(binding) {
                // The initial value is set before the watcher is added, so it does not trigger
                // interaction; input is filled from it directly.
                layoutProperties.value?.let {
                    etInputText.setText(it)
                    input = etInputText.text.toString()
                }

                val placeholder = layoutProperties.placeholder
                // The literal string "false" is treated as no placeholder.
                if (placeholder != null && placeholder != "false")
                    etInputText.hint = placeholder

                // A missing required flag counts as not required.
                isSelectionRequired = layoutProperties.required ?: false

                etInputText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        text: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        s?.let {
                            // input follows every edit, including an edit down to empty text.
                            input = it.toString()
                            // Clearing the field neither hides the error nor calls interaction.
                            if (it.toString().isNotEmpty()) {
                                // Non-empty text hides any error and calls interaction with
                                // null.
                                tvError.rolloutError(root)
                                interaction.invoke(null)
                            }
                        }
                    }
                })
            }
        }
    }

    private fun checkNoRequiredValueIsEmptyOrNull() {
        // Only required, visible components are checked. Otherwise isSelectionNull is cleared.
        // The call also refreshes isComponentVisible.
        if (isSelectionRequired && checkComponentVisibility()) {
            if (input.isNullOrEmpty() && isSelectionRequired) {
                errors?.let { error ->
                    if (!error.required.isNullOrEmpty() && canComponentShowErrors) {
                        // The error is shown only when canComponentShowErrors is true and a
                        // required message exists; isSelectionNull is set either way.
                        binding.tvError.text = error.required
                        binding.tvError.visible()
                        binding.tvError.slideInLeft()
                    }
                }
                isSelectionNull = true
            } else {
                // Valid input hides an error left over from an earlier check.
                if (binding.tvError.visibility == View.VISIBLE)
                    binding.tvError.gone()
                isSelectionNull = false
            }
        } else {
            isSelectionNull = false
        }
    }
}
