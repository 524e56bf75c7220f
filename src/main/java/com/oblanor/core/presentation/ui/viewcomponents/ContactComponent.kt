/*
 * Builds one contact section of a form (person title drop-down, name, e-mail, phone and alternate
 * phone) and inflates it straight into the given parent. setAttributes decides which fields are
 * shown and required, wires e-mail typing to the validateEmail callback and, for business-only
 * e-mail, observes validationEmailEvent to drive the loader, error and check mark. getData first
 * re-validates the visible required fields into isARequiredFieldEmptyOrNull, then wraps the
 * entered text in a ContactData inside a ViewComponentModel and hands it to the caller.
 * setAttributes should therefore run before getData, because the required flags and error messages
 * it sets are what validation reads.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.ContactComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ContactData
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.events.ValidationEmailEvent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.ContactElements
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
 * The callbacks keep e-mail checking outside the view: validateEmail is called on every e-mail
 * edit, validationEmailEvent carries the results back, isEmailValidated is asked at submit time,
 * and setNotificationEmail receives the e-mail each time data is collected.
 */
class ContactComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val validateEmail: (isBusinessOnly: Boolean, email: String) -> Unit,
    private val validationEmailEvent: Flow<ValidationEmailEvent>,
    private val setNotificationEmail: (email: String) -> Unit,
    private val isEmailValidated: () -> Boolean,
    private val isHiddenOnInit: Boolean,
    override val type: String,
) : ViewComponent(context) {

    /**
     * Passing true for attachToParent adds the inflated layout to viewGroup at construction, so
     * the caller does not add binding.root itself.
     */
    val binding = ContactComponentBinding.inflate(
        LayoutInflater.from(context), viewGroup, true)

    /**
     * Computed once at construction; later calls to checkComponentVisibility, including each
     * validation pass, write it again.
     */
    override var isComponentVisible = checkComponentVisibility()
    override var isComponentAttachedToPage = false
    /**
     * Until something sets this to true, missing or invalid values still mark the component as
     * incomplete but no error text is put on the fields.
     */
    override var canComponentShowErrors = false

    /**
     * Assigned and read only inside setTheme, and only when a non-null theme is passed.
     */
    private lateinit var editTextColorStateList: ColorStateList

    /**
     * Source of the required, invalid_email and invalid_phone messages; while null, validation
     * still sets the flag but shows no text.
     */
    private var errors: Errors? = null
    /**
     * All required flags start false and are set only for elements whose show is true, so hidden
     * fields are never validated.
     */
    private var isBusinessEmailValidationRequired = false
    private var isTitleRequired = false
    private var isNameRequired = false
    private var isNameCombined = false
    private var isEmailRequired = false

    private var isPhoneRequired = false
    private var isAlternatePhoneRequired = false

    /**
     * Written by checkNoRequiredValueIsEmptyOrNull and copied into both ContactData and
     * ViewComponentModel by getData.
     */
    private var isARequiredFieldEmptyOrNull = false

    private var contactData: ViewComponentModel? = null

    /**
     * The value returned is read from the field that the helper's callback assigns, so it is
     * whatever that callback last wrote.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(componentStateList, layoutID, binding.root, isHiddenOnInit) {
            isComponentVisible = it
        }
        return isComponentVisible
    }

    override fun setTheme(theme: Theme?) {
        // A null theme leaves every colour as defined in the layout.
        theme ?: return

        // A colour state list uses the first spec that matches, so the focused entry must come
        // before the empty array, which matches every state; a focused field thus takes the theme
        // colour and any other field the fixed colour.
        editTextColorStateList = colorStateListOf(
            intArrayOf(android.R.attr.state_focused) to theme.selectedControlColor.asHexColor(),
            intArrayOf() to getColorFromHexString("#BDBDBD")
        )

        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())

        binding.tilPersonTitleDropDown.setBoxStrokeColorStateList(editTextColorStateList)
        binding.tilPersonTitleDropDown.setHintTextColor(editTextColorStateList)
        binding.tilPersonTitleDropDown.setBoxBackgroundColor(getColorFromHexString("#FFFFFF"))

        binding.atvPersonTitle.setDropDownBackgroundDrawable(
            AppCompatResources.getDrawable(context, R.drawable.dropdown_background)
        )

        binding.etFirstName.setTextColor(theme.bodyTextColor.asHexColor())
        binding.etLastName.setTextColor(theme.bodyTextColor.asHexColor())
        binding.etEmail.setTextColor(theme.bodyTextColor.asHexColor())
        binding.etPhoneNumber.setTextColor(theme.bodyTextColor.asHexColor())
        binding.etAlternatePhoneNumber.setTextColor(theme.bodyTextColor.asHexColor())

        // The same unfocused hint colour and focus-aware tint are applied to all five text fields.
        listOf(
            binding.etFirstName,
            binding.etLastName,
            binding.etEmail,
            binding.etPhoneNumber,
            binding.etAlternatePhoneNumber
        ).map {
            it.setHintTextColor(getColorFromHexString("#BDBDBD"))
            it.backgroundTintList = editTextColorStateList
        }
    }

    /**
     * A required title gets " *" appended, e.g. "Contact" becomes "Contact *"; an empty title
     * hides the view whether required or not.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNotEmpty()) binding.tvTitle.setTextWithLineBreaker("$title *")
            else binding.tvTitle.gone()
        } else {
            if (title.isNotEmpty()) binding.tvTitle.setTextWithLineBreaker(title)
            else binding.tvTitle.gone()
        }
    }

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        // A plain tap is turned into a long click, so the long-press behaviour also runs on a
        // single tap.
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()
        }
    }

    @SuppressLint("RestrictedApi")
    fun setAttributes(
        contactElements: List<ContactElements>?,
        errors: Errors?,
        businessOnly: Boolean
    ) {
        // Stored before the null check, so the business e-mail collector is started even when
        // contactElements is null.
        this.isBusinessEmailValidationRequired = businessOnly

        if (contactElements != null) {
            // Messages are replaced only by a non-null argument, so a later call with null keeps
            // the earlier ones.
            if (errors != null) this.errors = errors

            for (element in contactElements) {
                when (element) {
                    is ContactElements.Title -> {
                        if (element.show == true) {
                            binding.tilPersonTitleDropDown.hint = element.placeholder
                            binding.tilPersonTitleDropDown.visible()

                            // Null options give an empty drop-down rather than failing.
                            binding.atvPersonTitle.setAdapter(getTitlesArrayAdapter(context, element.options ?: emptyList())
                            )
                            isTitleRequired = element.required ?: false
                        }
                    }

                    is ContactElements.Name -> {
                        if (element.show == true) {

                            // In combined mode only the first-name field is shown and takes the
                            // element's own placeholder; the sub-element placeholders are used
                            // only in separate mode.
                            if (element.combine == true) {
                                isNameCombined = true
                                binding.etLastName.gone()

                                binding.etFirstName.visible()
                                binding.etFirstName.hint = element.placeholder
                            } else {
                                binding.etFirstName.hint = element.subElements?.firstname?.placeholder ?: ""
                                binding.etLastName.hint = element.subElements?.lastname?.placeholder ?: ""

                                binding.etFirstName.visible()
                                binding.etLastName.visible()
                            }
                            isNameRequired = element.required ?: false
                        }
                    }

                    is ContactElements.Email -> {
                        if (element.show == true) {

                            binding.etEmail.visible()
                            binding.etEmail.hint = element.placeholder ?: ""

                            // Each edit of the e-mail text calls validateEmail with the
                            // businessOnly value given to this call, and the result arrives later
                            // through validationEmailEvent.
                            binding.etEmail.addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                                override fun afterTextChanged(s: Editable?) {
                                    validateEmail(
                                        businessOnly,
                                        s.toString()
                                    )
                                }
                            })
                            isEmailRequired = element.required ?: false
                        }
                    }

                    is ContactElements.Phone -> {
                        if (element.show == true) {
                            binding.etPhoneNumber.hint = element.placeholder ?: ""
                            binding.etPhoneNumber.visible()

                            isPhoneRequired = element.required ?: false
                        }
                    }

                    is ContactElements.AlternatePhone -> {
                        if (element.show == true) {
                            binding.etAlternatePhoneNumber.hint = element.placeholder ?: ""
                            binding.etAlternatePhoneNumber.visible()

                            isAlternatePhoneRequired = element.required ?: false
                        }
                    }
                }
            }
        }
        // Runs whatever contactElements held, since the collector depends only on the
        // business-only flag.
        initCollectors()
    }

    // Reflects the business e-mail validation state on the e-mail field while the view is started.
    private fun initCollectors() {
        // Without business-only validation the events are not observed, and the loader and check
        // mark keep their layout state.
        if(isBusinessEmailValidationRequired) {
            // When the root has no view-tree lifecycle owner at this point, the safe calls skip
            // the launch and no events are ever shown.
            ViewTreeLifecycleOwner.get(binding.root)?.lifecycleScope?.launch {
                // repeatOnLifecycle starts collecting each time the owner reaches STARTED and
                // cancels it when the owner drops below, so events are shown only while the view
                // is started.
                ViewTreeLifecycleOwner.get(binding.root)?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        validationEmailEvent.collectLatest { event ->
                            animateEmailValidation(event)
                        }
                    }
                }
            }
        }
    }

    private fun animateEmailValidation(validationEmailEvent: ValidationEmailEvent) {
        // Loading is ignored unless the e-mail field has focus; a result is always shown, so a
        // loader started while typing ends even after the user has moved to another field.
        if (binding.etEmail.hasFocus() || validationEmailEvent != ValidationEmailEvent.Loading) {
            // Each state leaves exactly one indicator active: Loading shows the loader, NotValid
            // shows the error text, Validated shows the check mark.
            when(validationEmailEvent) {
                ValidationEmailEvent.Loading -> {
                    binding.pbEmailLoader.visible()
                    binding.etEmail.setError(null)
                    binding.ivEmailValidatedCheck.gone()
                }
                ValidationEmailEvent.NotValid -> {
                    binding.pbEmailLoader.gone()
                    binding.ivEmailValidatedCheck.gone()
                    binding.etEmail.setError(context.getString(R.string.not_valid_business_email))
                }
                ValidationEmailEvent.Validated -> {
                    binding.pbEmailLoader.gone()
                    binding.etEmail.setError(null)
                    binding.ivEmailValidatedCheck.visible()
                }
            }
        }
    }

    /**
     * Does nothing, so entered text and shown errors remain as they are.
     */
    override fun resetView() {}

    /**
     * Validation runs first so the flag placed in the model matches the current text; the e-mail
     * is sent to setNotificationEmail while the model is built, whatever the validation result.
     */
    override fun getData(data: (ViewComponentModel) -> Unit) {
        checkNoRequiredValueIsEmptyOrNull()

        if (isNameCombined) {
            // In combined mode the last-name field is hidden and normally empty, so "Kim" + " " +
            // "" gives "Kim " and trimEnd makes it "Kim".
            val viewComponentModelCombinedName = ContactData(
                binding.etAlternatePhoneNumber.text.toString(),
                binding.etEmail.text.toString().also { email ->
                    setNotificationEmail(email)
                },
                combinedName = (binding.etFirstName.text.toString() +
                        " " + binding.etLastName.text.toString()).trimEnd(),
                phone = binding.etPhoneNumber.text.toString(),
                title = binding.atvPersonTitle.text.toString(),
                isARequiredFieldEmptyOrNull = isARequiredFieldEmptyOrNull,
                isNameCombined = isNameCombined
            )

            contactData = ViewComponentModel(
                layoutID = this.layoutID,
                contactData = viewComponentModelCombinedName,
                isARequiredFieldEmptyOrNull = isARequiredFieldEmptyOrNull
            )

            data(contactData!!)
            return
        }

        // In separate mode both names are sent as typed; only the first name is checked for
        // emptiness during validation.
        val viewComponentModelSeparateNames = ContactData(
            binding.etAlternatePhoneNumber.text.toString(),
            binding.etEmail.text.toString().also { email ->
                setNotificationEmail(email)
            },
            firstname = binding.etFirstName.text.toString(),
            lastname = binding.etLastName.text.toString(),
            phone = binding.etPhoneNumber.text.toString(),
            title = binding.atvPersonTitle.text.toString(),
            isARequiredFieldEmptyOrNull = isARequiredFieldEmptyOrNull,
            isNameCombined = isNameCombined
        )

        contactData = ViewComponentModel(
            layoutID = this.layoutID,
            contactData = viewComponentModelSeparateNames,
            isARequiredFieldEmptyOrNull = isARequiredFieldEmptyOrNull
        )

        data(contactData!!)
    }

    private fun isErrorsInitialised() = errors != null

    private fun checkNoRequiredValueIsEmptyOrNull() {
        // Hidden components are not validated: no error is shown and the flag is cleared.
        isARequiredFieldEmptyOrNull = false
        // Also refreshes isComponentVisible; a hidden component returns with the flag left false.
        if (checkComponentVisibility()) {

            if (isTitleRequired) {
                // An empty title marks the component incomplete whether or not the error can be
                // shown; a filled one clears any earlier error.
                if ((binding.atvPersonTitle.text.toString().isEmpty() && isTitleRequired)) {
                    if (isErrorsInitialised() && canComponentShowErrors) {
                        binding.tilPersonTitleDropDown.setError(errors!!.required)
                    }
                    isARequiredFieldEmptyOrNull = true
                } else {
                    binding.tilPersonTitleDropDown.setError(null)
                }
            }

            if (isNameRequired) {
                // Only the first-name field is checked, in both combined and separate mode, so an
                // empty last name never blocks.
                if ((binding.etFirstName.text.toString().isEmpty() && isNameRequired)) {
                    if (isErrorsInitialised() && canComponentShowErrors) {
                        binding.etFirstName.setError(errors!!.required)
                    }
                    isARequiredFieldEmptyOrNull = true
                } else {
                    binding.etFirstName.setError(null)
                }
            }

            if (isEmailRequired) {
                if ((binding.etEmail.text.toString().isEmpty() && isEmailRequired)) {
                    if (isErrorsInitialised() && canComponentShowErrors) {
                        binding.etEmail.setError(errors!!.required)
                    }
                    isARequiredFieldEmptyOrNull = true
                } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.etEmail.text.toString()).matches()) {
                    if (isErrorsInitialised() && canComponentShowErrors) {
                        binding.etEmail.setError(errors!!.invalid_email)
                    }
                    isARequiredFieldEmptyOrNull = true
                } else {
                    binding.etEmail.setError(null)
                }
            }

            // Applies even when e-mail is not required; no error text is set here, since the
            // field's error comes from animateEmailValidation.
            if(isBusinessEmailValidationRequired) {
                if(isEmailValidated().not()) {
                    isARequiredFieldEmptyOrNull = true
                }
            }

            if (isPhoneRequired) {
                // Non-empty text must match Patterns.PHONE, whose last part needs at least three
                // digit, space, dot or dash characters beginning and ending with a digit, so "12"
                // fails and "123" passes; letters also fail.
                if ((binding.etPhoneNumber.text.toString().isEmpty() && isPhoneRequired)) {
                    if (isErrorsInitialised() && canComponentShowErrors) {
                        binding.etPhoneNumber.setError(errors!!.required)
                    }
                    isARequiredFieldEmptyOrNull = true
                } else if (!Patterns.PHONE.matcher(binding.etPhoneNumber.text.toString()).matches()) {
                    if (isErrorsInitialised() && canComponentShowErrors) {
                        binding.etPhoneNumber.setError(errors!!.invalid_phone)
                    }
                    isARequiredFieldEmptyOrNull = true
                } else {
                    binding.etPhoneNumber.setError(null)
                }
            }

            // Uses the same rules as the main phone; because the whole check depends on the
            // required flag, an optional alternate number is never format-checked.
            if (isAlternatePhoneRequired) {
                if ((binding.etAlternatePhoneNumber.text.toString().isEmpty() && isAlternatePhoneRequired)) {
                    if (isErrorsInitialised() && canComponentShowErrors) {
                        binding.etAlternatePhoneNumber.setError(errors!!.required)
                    }
                    isARequiredFieldEmptyOrNull = true
                } else if (!Patterns.PHONE.matcher(binding.etAlternatePhoneNumber.text.toString()).matches()) {
                    if (isErrorsInitialised() && canComponentShowErrors) {
                        binding.etAlternatePhoneNumber.setError(errors!!.invalid_phone)
                    }
                    isARequiredFieldEmptyOrNull = true
                } else {
                    binding.etAlternatePhoneNumber.setError(null)
                }
            }
        }
    }

    /**
     * Each title becomes one row rendered with the shared drop-down item layout.
     */
    private fun getTitlesArrayAdapter(context: Context, titles: List<String>): ArrayAdapter<String> {
        return ArrayAdapter(context, R.layout.drop_down_generic_item, titles)
    }
}
