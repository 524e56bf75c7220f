/*
 * A form field that places a single-line input in a parent view group and keeps the accepted value
 * in input. setAttributes picks the keyboard type, hint and a per-change check from the layout's
 * input format. A change that passes the check stores the text, and one that fails stores null.
 * For emails under business validation, changes are sent out through validateEmail, and the
 * results come back on emailValidationEvent, which initCollectors collects and
 * animateEmailValidation applies. getData re-checks the required and visible state, may show the
 * required error, and then passes on a ViewComponentModel built from input.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.SingleLineInputComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.rolloutError
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.showDatePicker
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.events.ValidationEmailEvent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.colorStateListOf
import com.oblanor.presentation.utils.ex.getColorFromHexString
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * View component for single line inputs.
 */
internal class SingleLineInputComponent(
    context: Context,
    viewGroup: ViewGroup,
    private val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    internal val interacted: (pageNo: Int?) -> Unit,
    internal val validateEmail: (withDebounce: Boolean, email: String) -> Unit,
    internal val setNotificationEmail: (email: String) -> Unit,
    internal val emailValidationEvent: Flow<ValidationEmailEvent>,
    private val isHiddenOnInit: Boolean,
    private val type: String
) : ViewComponent(context) {

    /**
     * Inflated straight into viewGroup. It must be declared above isComponentVisible, because that
     * initializer calls checkComponentVisibility, which reads binding.root.
     */
    val binding = SingleLineInputComponentBinding.inflate(
        LayoutInflater.from(context),
        viewGroup, true
    )
    /**
     * Stored by setErrorAttributes. checkNoRequiredValueIsEmptyOrNull later reads its required
     * message to show the missing-value error.
     */
    private var errors: Errors? = null
    /**
     * Holds the model most recently built by getData.
     */
    private var singleInputData: ViewComponentModel? = null
    /**
     * Set by checkNoRequiredValueIsEmptyOrNull. It is true only when the field is required,
     * visible and has a null input, and it is copied into each model from getData.
     */
    private var isInputNull: Boolean = false
    /**
     * Copied from setAttributes. initCollectors reads it to decide whether to listen for email
     * validation results.
     */
    private var isBusinessEmailValidationRequired: Boolean = false
    /**
     * Worked out once during construction. Later calls to checkComponentVisibility or
     * setComponentVisible overwrite it.
     */
    private var isComponentVisible: Boolean = checkComponentVisibility()
    override fun isComponentVisible() = isComponentVisible
    override fun setComponentVisible(isComponentVisible: Boolean) {
        this.isComponentVisible = isComponentVisible
    }

    private var isComponentAttachedToPage = false
    override fun isComponentAttachedToPage() = isComponentAttachedToPage
    override fun setComponentAttachedToPage(isComponentAttachedToPage: Boolean) {
        this.isComponentAttachedToPage = isComponentAttachedToPage
    }

    private var canComponentShowErrors = false
    override fun getCanComponentShowErrors() = canComponentShowErrors
    override fun setCanComponentShowErrors(canComponentShowErrors: Boolean) {
        this.canComponentShowErrors = canComponentShowErrors
    }

    /**
     * Passes this component, the state list, the layout ID, the root view and the hidden-on-init
     * flag to checkViewComponentVisibility. Its callback stores the result, and the method returns
     * whatever flag is stored at the time it returns.
     */
    override fun checkComponentVisibility(): Boolean {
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
    override fun getLayoutID() = layoutID
    override fun resetView() {

    }

    /**
     * Built in setTheme, then applied to the input's box stroke.
     */
    private var boxStrokeColor: ColorStateList? = null

    /**
     * A null theme leaves every colour as it was. For a non-null theme, the stroke uses the
     * theme's selected control colour for the focused state and a fixed hex colour otherwise, and
     * the hint uses the same fixed colour.
     */
    override fun setTheme(theme: Theme?) {
        theme?.let {
            binding.apply {
                boxStrokeColor = colorStateListOf(
                    intArrayOf(android.R.attr.state_focused) to it.selectedControlColor.asHexColor(),
                    intArrayOf() to getColorFromHexString("#BDBDBD")
                )
                singleLineInput.apply {
                    setBoxStrokeColor(boxStrokeColor!!)
                    setTextColor(it.bodyTextColor.asHexColor())
                    setHintColor(getColorFromHexString("#BDBDBD"))
                }
                tvError.setTextColor(it.requiredMarkColor.asHexColor())
                tvTitle.setTextColor(it.bodyTextColor.asHexColor())
            }
        }
    }

    /**
     * Only isRequired == true adds the marker, so null counts as not required. For example,
     * ("Email", true) shows "Email *", and an empty title hides the title view whatever the flag
     * is.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        binding.apply {
            if (isRequired == true) {
                if (title.isNotEmpty()) {
                    tvTitle.setTextWithLineBreaker("$title *")
                } else {
                    tvTitle.gone()
                }
            } else {
                if (title.isNotEmpty()) {
                    tvTitle.setTextWithLineBreaker("$title")
                } else {
                    tvTitle.gone()
                }
            }
        }
    }

    /**
     * The click listener forwards a plain tap to performLongClick, so a tap acts the same as a
     * long press on the icon.
     */
    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.apply {
            setTooltip(tooltipText)
            binding.ivTooltip.setOnClickListener {
                binding.ivTooltip.performLongClick()
            }
        }
    }

    /**
     * Taken from layoutProperties.required, with null read as false. The required check in getData
     * applies only when this is true.
     */
    private var isInputRequired = false
    /**
     * The value accepted so far. It is null when the field is empty or the last change failed its
     * format check, and getData reads it.
     */
    internal var input: String? = null

    /**
     * errors are applied first and the format branch second. initCollectors runs last, so it sees
     * the business-validation flag even when layoutProperties is null. A format that no branch
     * handles gets no listener, and input then stays null.
     */
    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        isBusinessEmailValidationActivated: Boolean
    ) {
        isBusinessEmailValidationRequired = isBusinessEmailValidationActivated
        errors?.let {
            setErrorAttributes(it)
        }
        layoutProperties?.let { singleLinePropreties ->
            isInputRequired = singleLinePropreties.required ?: false
            binding.apply {
                when (singleLinePropreties.inputFormats) {
                    // A date field is not focusable and uses TYPE_NULL, so no keyboard opens. Its
                    // value comes only from the picker, which sets the text and input together and
                    // then calls interacted.
                    FormNomenclatureStandardization.InputFormats.Date -> {
                        singleLineInput.apply {
                            isFocusable(false)
                            defineInputType(InputType.TYPE_NULL)
                            defineHint(singleLinePropreties.placeholder)
                            setOnClickListener {
                                this@SingleLineInputComponent.context.showDatePicker { date ->
                                    singleLineInput.setText(date)
                                    this@SingleLineInputComponent.input = date
                                    interacted.invoke(null)
                                }
                            }
                        }
                    }

                    // With business validation on, this listener does not set input. Each change
                    // goes to validateEmail with debounce on, and the value arrives later through
                    // the Validated event.
                    FormNomenclatureStandardization.InputFormats.Email -> {
                        singleLineInput.apply {
                            defineInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                            defineHint(singleLinePropreties.placeholder)
                            textChangedListener {
                                if (isBusinessEmailValidationActivated) {
                                    validateEmail.invoke(true, it)
                                } else {
                                    // The local check needs more than five characters and a match
                                    // with Patterns.EMAIL_ADDRESS. Any five-character text fails
                                    // the length test, whatever the pattern says.
                                    if (it.length > 5 && Patterns.EMAIL_ADDRESS.matcher(it)
                                            .matches()
                                    ) {
                                        singleLineInput.defineError(null)
                                        this@SingleLineInputComponent.input = it
                                        // The notification email is updated only on the local path
                                        // and only for text that passed the check.
                                        setNotificationEmail.invoke(it)
                                        tvError.rolloutError(binding.root)
                                    } else {
                                        this.defineError(this@SingleLineInputComponent.context.getString(R.string.please_add_valid_email_address_error))
                                        this@SingleLineInputComponent.input = null
                                    }
                                }
                                interacted.invoke(null)
                            }
                        }
                    }

                    // Any non-empty text counts as valid here. TYPE_CLASS_NUMBER only sets the
                    // keyboard, and an empty field shows the number error and clears input.
                    FormNomenclatureStandardization.InputFormats.Number -> {
                        singleLineInput.apply {
                            defineInputType(InputType.TYPE_CLASS_NUMBER)
                            defineHint(singleLinePropreties.placeholder)
                            textChangedListener {
                                if (it.isNotEmpty()) {
                                    singleLineInput.defineError(null)
                                    this@SingleLineInputComponent.input = it
                                    tvError.rolloutError(binding.root)
                                } else {
                                    singleLineInput.defineError(this@SingleLineInputComponent.context.getString(R.string.please_add_a_number))
                                    this@SingleLineInputComponent.input = null
                                }
                                interacted.invoke(null)
                            }
                        }
                    }

                    FormNomenclatureStandardization.InputFormats.Phone -> {
                        singleLineInput.apply {
                            defineInputType(InputType.TYPE_CLASS_PHONE)
                            defineHint(singleLinePropreties.placeholder)
                            textChangedListener {
                                // Text is accepted only when it is non-empty and fully matches
                                // Patterns.PHONE. Anything else shows the phone error and clears
                                // input.
                                if (it.isNotEmpty() && Patterns.PHONE.matcher(it).matches()) {
                                    singleLineInput.defineError(null)
                                    this@SingleLineInputComponent.input = it
                                    tvError.rolloutError(binding.root)
                                } else {
                                    singleLineInput.defineError(this@SingleLineInputComponent.context.getString(R.string.please_add_valid_phone_number))
                                    this@SingleLineInputComponent.input = null
                                }
                                interacted.invoke(null)
                            }
                        }
                    }

                    FormNomenclatureStandardization.InputFormats.Text -> {
                        singleLineInput.apply {
                            defineInputType(InputType.TYPE_CLASS_TEXT)
                            defineHint(singleLinePropreties.placeholder)
                            textChangedListener {
                                // An empty field only clears input here, with no error text set on
                                // the input. Non-empty text is stored as typed.
                                if (singleLineInput.getInputText().isEmpty()) {
                                    this@SingleLineInputComponent.input = null
                                } else {
                                    this@SingleLineInputComponent.input =
                                        singleLineInput.getInputText()
                                    tvError.rolloutError(binding.root)
                                }
                                interacted.invoke(null)
                            }
                        }
                    }

                    // This branch uses the same text keyboard and the same empty or non-empty rule
                    // as Text.
                    FormNomenclatureStandardization.InputFormats.URL -> {
                        singleLineInput.apply {
                            defineInputType(InputType.TYPE_CLASS_TEXT)
                            defineHint(singleLinePropreties.placeholder)
                            textChangedListener {
                                if (singleLineInput.getInputText().isEmpty()) {
                                    this@SingleLineInputComponent.input = null
                                } else {
                                    this@SingleLineInputComponent.input =
                                        singleLineInput.getInputText()
                                    tvError.rolloutError(binding.root)
                                }
                                interacted.invoke(null)
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
        // This runs after the flag is stored, so email validation results are collected only when
        // business validation was turned on.
        initCollectors()
    }

    /**
     * Collection starts only if the root view has a lifecycle owner at this point.
     * repeatOnLifecycle restarts the collector each time the owner reaches STARTED and cancels it
     * when the owner drops below that state. collectLatest drops the handling of an older event
     * when a newer one arrives.
     */
    private fun initCollectors() {
        if (isBusinessEmailValidationRequired) {
            val lifecycleScope = binding.root.findViewTreeLifecycleOwner()?.lifecycleScope
            lifecycleScope?.launch {
                binding.root.findViewTreeLifecycleOwner()?.apply {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        launch {
                            emailValidationEvent.collectLatest {
                                animateEmailValidation(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loading shows the progress bar, clears the error and hides the check mark. NotValid hides
     * both indicators, clears input and shows the business-email error. Validated takes the
     * current text as input and shows the check mark, and any other event value changes nothing.
     */
    internal fun animateEmailValidation(validationEmailEvent: ValidationEmailEvent) {
        binding.apply {
            // Loading is dropped while the field is unfocused; a result is always applied, so a
            // loader started while typing ends even after the user has moved to another field.
            if (singleLineInput.checkFocus() || validationEmailEvent != ValidationEmailEvent.Loading) {
                if (validationEmailEvent == ValidationEmailEvent.Loading) {
                    pbEmailValidationLoader.visible()
                    singleLineInput.defineError(null)
                    ivEmailValidatedCheck.gone()
                } else if (validationEmailEvent == ValidationEmailEvent.NotValid) {
                    pbEmailValidationLoader.gone()
                    ivEmailValidatedCheck.gone()
                    this@SingleLineInputComponent.input = null
                    singleLineInput.defineError(context.getString(R.string.not_valid_business_email))
                } else if (validationEmailEvent == ValidationEmailEvent.Validated) {
                    pbEmailValidationLoader.gone()
                    singleLineInput.defineError(null)
                    this@SingleLineInputComponent.input = singleLineInput.getInputText()
                    ivEmailValidatedCheck.visible()
                }
            }
        }
    }

    /**
     * A non-empty required message becomes the error text without changing its visibility.
     * Otherwise the error view is set INVISIBLE, so it keeps its space in the layout.
     */
    private fun setErrorAttributes(errors: Errors) {
        this.errors = errors
        errors.apply {
            if (required?.isNotEmpty() == true)
                binding.tvError.text = required
            else binding.tvError.visibility = View.INVISIBLE
        }
    }

    /**
     * The required check runs first, so isInputNull is current when the model is built. input
     * fills both the positional value and inputText, and isOptional is always false, whatever
     * isInputRequired holds.
     */
    override fun getData(data: (ViewComponentModel) -> Unit) {
        checkNoRequiredValueIsEmptyOrNull()
        ViewComponentModel(
            layoutID,
            null,
            null,
            null,
            input,
            isInputNull,
            inputText = input,
            isTextInput = true,
            isOptional = false
        ).also {
            singleInputData = it
            data.invoke(it)
        }
    }

    private fun checkNoRequiredValueIsEmptyOrNull() {
        binding.apply {
            // This re-evaluates the visibility rules on each call. For optional or hidden inputs
            // isInputNull is cleared.
            if (isInputRequired && checkComponentVisibility()) {
                // isInputNull becomes true even when no message can be shown. The error text
                // appears only when errors has a non-empty required message and
                // getCanComponentShowErrors allows it.
                if (input == null) {
                    if (this@SingleLineInputComponent.errors != null && this@SingleLineInputComponent.errors?.required?.isEmpty() == false
                        && getCanComponentShowErrors()
                    ) {
                        tvError.text = errors!!.required
                        tvError.visible()
                        tvError.slideInLeft()
                    }
                    isInputNull = true
                } else {
                    // A value is present, so an error left visible from an earlier getData call is
                    // hidden.
                    if (tvError.isVisible) {
                        tvError.gone()
                    }
                    isInputNull = false
                }
            } else {
                isInputNull = false
            }
        }
    }
}
