/*
 * Renders a configurable interaction form inside a lottery module: six personal-info text inputs,
 * two confirmation checkboxes and a list of questions. The form is validated on submit and sent
 * through LotteryHandler. The presenter inflates the layout and creates a ViewHolder.
 * bindModuleItem colors every view from moduleStyle, installs focus, text and checkbox listeners,
 * and hides or removes whatever the config does not list. A submit tap runs validateAndSubmit,
 * which checks each configured field and the questions adapter; if all pass, submitInteractionData
 * builds an InteractionItemImpl and sends it on an IO thread. The submitting flag and the request
 * subscription live on the presenter, so every holder it creates shares them. A successful send
 * shows a confirmation dialog, and closing that dialog calls resetForm.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import de.brilero.de.data3ready.config.model.page.InteractionModuleItemImpl
import de.brilero.de.data3ready.config.model.page.LocalizedTitleType
import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.de.data3ready.vod.model.InteractionItemImpl
import de.brilero.de.data3ready.vod.model.PersonalInfoItemImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.api.vod.LotteryHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.InteractionPresenterBinding
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.TextViewLinkContextHandler

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for one interaction module; it supplies ViewHolders inflated from
 * interaction_presenter and holds the state that a submit needs across the asynchronous callbacks
 * of its holders.
 */
class InterActionModulePresenter(
    context: Context?,
    dataSourceLoader: DataSourceLoader?
) : BaseLotteryModulePresenter<InterActionModulePresenter.ViewHolder, InteractionModuleItemImpl>(
    context,
    dataSourceLoader
) {
    /**
     * Holds the log tag used by every Log call in this file.
     */
    companion object {
        /**
         * The tag is the class's canonical name, so log lines from this presenter can be filtered
         * by it.
         */
        private val TAG = InterActionModulePresenter::class.java.canonicalName
    }

    /**
     * Inner class, so its code reads the presenter's context, translator, navigator, submitting
     * and subscription directly instead of receiving them as arguments.
     */
    inner class ViewHolder internal constructor(itemView: View) : BaseLotteryModulePresenter.ViewHolder(itemView) {

        /**
         * The binding is created once per holder from itemView; bind, validation, reset and data
         * building all work on this same instance.
         */
        private val viewBinding: InteractionPresenterBinding = InteractionPresenterBinding.bind(itemView)
        /**
         * Assigned in bindModuleItem and again in resetForm. validateAndSubmit and
         * buildInteractionItem read it, which is reached only through the submit listener set in
         * bindModuleItem, after the assignment.
         */
        private lateinit var questionsAdapter: InteractionQuestionsAdapter
        /**
         * Constant passed as the gender argument of PersonalInfoItemImpl in buildInteractionItem;
         * no input in the form changes it.
         */
        private val gender = "male"

        /**
         * Configures the whole form for one module config in a fixed order: layout, texts, colors,
         * borders and listeners, checkboxes, adapter, hints, error texts, visibility, submit
         * handler. It is called from onBindViewHolder before the base bind, so it can run again
         * for a reused holder. Each pass reapplies all colors and replaces the adapter, the focus
         * listeners and the click listener.
         */
        fun bindModuleItem(interactionModuleItem: InteractionModuleItemImpl) {
            viewBinding.run {
                // Context of the outer presenter, which is nullable; when it is null the device is
                // treated as a phone and gets one column.
                val dev = this@InterActionModulePresenter.context
                // Configure grid layout columns
                if (dev != null && DeviceUtils.isTablet(dev)) {
                    // On a tablet the personal-info inputs share two grid columns, so first and
                    // last name sit side by side; other devices stack every input in one column.
                    gridLayout.columnCount = 2
                    gridLayout.useDefaultMargins = true
                } else {
                    gridLayout.columnCount = 1
                }

                // Set title and description
                titleTextView.text = interactionModuleItem.title
                // The description from the config is parsed as HTML; compact mode separates block
                // elements with single line breaks instead of blank lines.
                descriptionTextView.text = Html.fromHtml(interactionModuleItem.description, Html.FROM_HTML_MODE_COMPACT)

                // Set dynamic texts
                parentConfirmationText.text =
                    Html.fromHtml(translator?.get("INTERACTION_PARENT_CONFIRMATION"), Html.FROM_HTML_MODE_COMPACT)
                legalConfirmationText.text =
                    Html.fromHtml(
                        translator?.get("INTERACTION_LEGAL_CONFIRMATION_HTML"),
                        Html.FROM_HTML_MODE_COMPACT
                    )

                // Without a movement method, links parsed from HTML in a TextView are not
                // clickable; the shared TextViewLinkContextHandler instance receives the taps for
                // all three texts.
                descriptionTextView.movementMethod = TextViewLinkContextHandler.instance
                parentConfirmationText.movementMethod = TextViewLinkContextHandler.instance
                legalConfirmationText.movementMethod = TextViewLinkContextHandler.instance

                // set input text color
                val inputTextColor =
                    ContextCompat.getColor(root.context, R.color.interaction_module_input_text_color_2_black)
                // Typed text in every input uses a fixed color resource, while the input
                // backgrounds set below come from moduleStyle.
                firstNameEditText.setTextColor(inputTextColor)
                lastNameEditText.setTextColor(inputTextColor)
                emailEditText.setTextColor(inputTextColor)
                ageEditText.setTextColor(inputTextColor)
                cityEditText.setTextColor(inputTextColor)
                phoneNumberEditText.setTextColor(inputTextColor)

                // set hint text color
                val hintTextColor = ContextCompat.getColor(root.context, R.color.interaction_module_input_text_hint)
                // Same hint color resource that addHintTextWatchers reapplies on every text
                // change, so the hint keeps this color after edits.
                firstNameEditText.setHintTextColor(hintTextColor)
                lastNameEditText.setHintTextColor(hintTextColor)
                emailEditText.setHintTextColor(hintTextColor)
                ageEditText.setHintTextColor(hintTextColor)
                cityEditText.setHintTextColor(hintTextColor)
                phoneNumberEditText.setHintTextColor(hintTextColor)

                // Apply styles
                interactionModuleItem.moduleStyle.backgroundColor?.let { backgroundColor ->
                    containerConstraintLayout.setBackgroundColor(backgroundColor)
                }
                // primaryContrast fills the inner checkbox cards and the input backgrounds; the
                // outer cards around them take primaryColor or the default border color further
                // down.
                val contrast = interactionModuleItem.moduleStyle.primaryContrast

                parentConfirmationInnerCv.setCardBackgroundColor(contrast)
                legalConfirmationInnerCv.setCardBackgroundColor(contrast)

                firstNameEditText.setBackgroundColor(contrast)
                lastNameEditText.setBackgroundColor(contrast)
                emailEditText.setBackgroundColor(contrast)
                ageEditText.setBackgroundColor(contrast)
                cityEditText.setBackgroundColor(contrast)
                phoneNumberEditText.setBackgroundColor(contrast)

                val textColor = interactionModuleItem.moduleStyle.secondaryColor
                descriptionTextView.setTextColor(textColor)
                parentConfirmationText.setTextColor(textColor)
                legalConfirmationText.setTextColor(textColor)

                val borderColor = interactionModuleItem.moduleStyle.backgroundOutlineColor
                // root is a CardView, and its background takes the outline color from the module
                // style.
                root.setCardBackgroundColor(borderColor)

                val contrastPrimary = interactionModuleItem.moduleStyle.primaryColor

                titleTextView.setTextColor(contrastPrimary)
                // The outer checkbox cards start in primaryColor with primaryContrast inner cards
                // and secondaryColor labels. These are the unchecked colors that
                // setCheckBoxListener restores when a box is cleared.
                parentConfirmationCv.setCardBackgroundColor(contrastPrimary)
                legalConfirmationCv.setCardBackgroundColor(contrastPrimary)
                submitButton.setTextColor(contrastPrimary)
                submitButtonOuterCv.setCardBackgroundColor(contrastPrimary)
                descriptionTextView.setLinkTextColor(contrastPrimary)
                parentConfirmationText.setLinkTextColor(contrastPrimary)
                legalConfirmationText.setLinkTextColor(contrastPrimary)
                // Same value as contrastPrimary; it becomes the border color of an input that has
                // focus or has just been edited.
                val primaryInputBorder = interactionModuleItem.moduleStyle.primaryColor

                // Without a context, none of the input borders, focus listeners or hint text
                // watchers are set up.
                this@InterActionModulePresenter.context?.run {
                    // Border color of an input at rest. The focus listeners switch back to it when
                    // an input loses focus.
                    val defaultBlue = getColor(R.color.interaction_module_input_text_form_field_border_default)
                    // Set initial background color for outer CardViews
                    firstNameOuterCv.setCardBackgroundColor(defaultBlue)
                    lastNameOuterCv.setCardBackgroundColor(defaultBlue)
                    emailOuterCv.setCardBackgroundColor(defaultBlue)
                    ageOuterCv.setCardBackgroundColor(defaultBlue)
                    cityOuterCv.setCardBackgroundColor(defaultBlue)
                    phoneNumberOuterCv.setCardBackgroundColor(defaultBlue)

                    // Set focus listeners to handle border color changes
                    setFocusListeners(viewBinding, defaultBlue, primaryInputBorder)

                    // Text watchers to track changes in text
                    translator?.let {
                        // text listener for text fields
                        addHintTextWatchers(
                            viewBinding,
                            it,
                            R.color.interaction_module_input_text_hint
                            , primaryInputBorder
                        )
                        
                    }
                }

                // Terms checkbox wiring: the checkbox, its outer card, its inner card, its label
                // and its error text.
                val checkBox1 =
                    viewBinding.legalConfirmationCheckBox
                val checkBox1Text = viewBinding.legalConfirmationInnerCv
                val checkBox1ViewBorder = viewBinding.legalConfirmationCv
                val checkBox1ErrorView =
                    viewBinding.legalConfirmationText
                val errorTextView =
                    viewBinding.legalConfirmationError
                // Argument order matters because setCheckBoxListener takes the outer card as
                // borderView before the inner card as backgroundView. A checked box therefore
                // shows a primaryColor fill inside a primaryContrast frame.
                setCheckBoxListener(
                    interactionModuleItem,
                    checkBox1,
                    checkBox1ViewBorder,
                    checkBox1Text,
                    checkBox1ErrorView,
                    errorTextView
                )

                // Parent checkbox wiring, built from the same five kinds of views in the same
                // order as the terms checkbox above.
                val checkBox2 =
                    viewBinding.parentConfirmationCheckBox
                val checkBox2Text = viewBinding.parentConfirmationInnerCv
                val checkBox2ViewBorder = viewBinding.parentConfirmationCv
                val checkBox2ErrorView =
                    viewBinding.parentConfirmationText
                val errorTextView2 =
                    viewBinding.parentConfirmationError
                setCheckBoxListener(
                    interactionModuleItem,
                    checkBox2,
                    checkBox2ViewBorder,
                    checkBox2Text,
                    checkBox2ErrorView,
                    errorTextView2
                )

                // Set up the list of interaction fields
                questionsAdapter =
                    InteractionQuestionsAdapter(interactionModuleItem.interactionFields, interactionModuleItem.moduleStyle)
                // The adapter is built fresh from interactionFields and moduleStyle on every bind;
                // validation and buildInteractionItem always use whichever adapter is current.
                fieldsList.adapter = questionsAdapter

                // Set hint values using the translator
                firstNameEditText.hint = translator?.get("FIRST_NAME")
                // Each hint key here matches the key that addHintTextWatchers passes to
                // setMandatoryHint on later text changes.
                lastNameEditText.hint = translator?.get("LAST_NAME")
                emailEditText.hint = translator?.get("EMAIL")
                ageEditText.hint = translator?.get("AGE")
                cityEditText.hint = translator?.get("CITY")
                phoneNumberEditText.hint = translator?.get("PHONE_NUMBER")

                // Set submit button text
                submitButton.text = translator?.get("SUBMIT_BUTTON")

                // Set error message for parent confirmation
                parentConfirmationError.text = translator?.get("INTERACTION_PARENT_CONFIRMATION_NOT_SELECTED")

                // Set error message for legal confirmation
                legalConfirmationError.text = translator?.get("INTERACTION_LEGAL_CONFIRMATION_NOT_SELECTED")

                
                // Both checkbox error texts take a fixed error color; setCheckBoxListener hides
                // the matching one when its box gets checked.
                this@InterActionModulePresenter.context?.let { context ->
                    val errorColor = context.getColor(R.color.interaction_error_text_color)

                    parentConfirmationError.setTextColor(errorColor)
                    legalConfirmationError.setTextColor(errorColor)
                }

                // Runs after all styling and listeners are in place, so fields absent from the
                // config are hidden or removed only after they were configured.
                updateFieldVisibility(interactionModuleItem)

                // Set click listener for the submit button to handle form submission
                submitButton.setOnClickListener { // Apply the primary colors to the submit button
                    // submitting lives on the presenter and stays true from the start of
                    // validation until the request finishes, so taps in between are ignored.
                    // Example: tap, form valid, request pending: a second tap does nothing until
                    // onSuccess, onError or the missing-handler branch clears the flag.
                    if (!submitting) {
                        // Pressed look for the button. validateAndSubmit restores the outlined
                        // look 320 ms later in both the valid and the invalid outcome.
                        applyPrimaryButtonColors(
                            submitButtonOuterCv,
                            submitButtonInnerCv,
                            submitButton,
                            interactionModuleItem
                        )
                        // Handle form submission logic
                        validateAndSubmit(interactionModuleItem)
                    }
                }
            }
        }

        /**
         * Validates every field that the config lists and sends the data only if all of them pass.
         * It first sets the presenter-wide submitting flag, plays the press animation and sets the
         * inherited validity back to true. It then runs the base class validation helpers against
         * the current views and reads the combined result through isValid() at the end. A field
         * missing from the config is skipped, because each check sits behind a find over
         * legalCheckboxes or personalInfoFields.
         */
        private fun validateAndSubmit(interactionModuleItem: InteractionModuleItemImpl) {
            viewBinding.run {
                submitting = true
                val animatorSet = AnimatorSet()
                val scaleDownAnimator = createSubmitShrinkAnimator()
                // The grow animator waits 75 ms, so it starts while the shrink, with a duration
                // argument of 125, is still running. Both play together on the outer submit card
                // as a short press pulse back to full scale.
                val scaleUpAnimator = createSubmitGrowAnimator().apply {
                    startDelay = 75L
                }
                animatorSet.playTogether(scaleDownAnimator, scaleUpAnimator)
                animatorSet.start()

                // Validity starts true on each attempt, so a failed earlier attempt does not carry
                // over into this one.
                setValid(true)

                // Check parent confirmation checkbox
                val checkBox2Mandatory = interactionModuleItem.legalCheckboxes.find {
                    it.localizedTitle == LocalizedTitleType.CHECK_PARENTS
                }?.mandatory
                // Only the mandatory flag of the CHECK_PARENTS entry is passed on. When the config
                // has no such entry the flag is null and the parent checkbox is not validated,
                // which matches updateFieldVisibility hiding that row.
                checkBox2Mandatory?.let {
                    validateCheckBox(
                        it,
                        parentConfirmationCv,
                        parentConfirmationCheckBox,
                        parentConfirmationError,
                    )
                }

                // Check legal confirmation checkbox
                val checkBox1Mandatory = interactionModuleItem.legalCheckboxes.find {
                    it.localizedTitle == LocalizedTitleType.CHECK_TERMS
                }?.mandatory
                checkBox1Mandatory?.let {
                    validateCheckBox(
                        it,
                        legalConfirmationCv,
                        legalConfirmationCheckBox,
                        legalConfirmationError,
                    )
                }

                // Validate first name input
                val firstNameInfo = interactionModuleItem.personalInfoFields.find {
                    it.localizedTitle == LocalizedTitleType.FIRSTNAME
                }
                // Every personal field follows the same pattern: find its entry by localizedTitle,
                // then check the current text against that entry's mandatory flag and show a
                // translated message on failure. Email alone goes through
                // validateInteractionEmailField.
                firstNameInfo?.let {
                    validateInteractionTextField(
                        it.mandatory,
                        firstNameOuterCv,
                        firstNameEditText,
                        firstNameEditText.text.toString(),
                        translator?.get("LOTTERY_FIRST_NAME_NOT_FILLED")
                    )
                }

                // Validate last name input
                val lastNameInfo = interactionModuleItem.personalInfoFields.find {
                    it.localizedTitle == LocalizedTitleType.LASTNAME
                }
                lastNameInfo?.let {
                    validateInteractionTextField(
                        it.mandatory,
                        lastNameOuterCv,
                        lastNameEditText,
                        lastNameEditText.text.toString(),
                        translator?.get("LOTTERY_LAST_NAME_NOT_FILLED")
                    )
                }

                // Validate email input
                val emailInfo = interactionModuleItem.personalInfoFields.find {
                    it.localizedTitle == LocalizedTitleType.EMAIL
                }
                emailInfo?.let {
                    validateInteractionEmailField(
                        it.mandatory,
                        emailOuterCv,
                        emailEditText,
                        emailEditText.text.toString(),
                        translator?.get("LOTTERY_EMAIL_NOT_FILLED")
                    )
                }

                // Validate age input
                val ageInfo = interactionModuleItem.personalInfoFields.find {
                    it.localizedTitle == LocalizedTitleType.AGE
                }
                ageInfo?.let {
                    validateInteractionTextField(
                        it.mandatory,
                        ageOuterCv,
                        ageEditText,
                        ageEditText.text.toString(),
                        translator?.get("LOTTERY_AGE_NOT_FILLED")
                    )
                }

                // Validate city input
                val cityInfo = interactionModuleItem.personalInfoFields.find {
                    it.localizedTitle == LocalizedTitleType.CITY
                }
                cityInfo?.let {
                    validateInteractionTextField(
                        it.mandatory,
                        cityOuterCv,
                        cityEditText,
                        cityEditText.text.toString(),
                        translator?.get("LOTTERY_CITY_NOT_FILLED")
                    )
                }

                // Validate phone number input
                val phoneInfo = interactionModuleItem.personalInfoFields.find {
                    it.localizedTitle == LocalizedTitleType.PHONE
                }
                phoneInfo?.let {
                    validateInteractionTextField(
                        it.mandatory,
                        phoneNumberOuterCv,
                        phoneNumberEditText,
                        phoneNumberEditText.text.toString(),
                        translator?.get("LOTTERY_PHONE_NUMBER_NOT_FILLED")
                    )
                }

                // Validate all fields of the questions adapter
                if (isValid()) {
                    // When the earlier checks passed, the adapter's result decides validity.
                    setValid(questionsAdapter.validateAnswers())
                } else {
                    questionsAdapter.validateAnswers()
                }

                // Otherwise validateAnswers still runs, so the answers are checked in the same
                // pass, but its result is dropped because the form is already invalid.
                if (isValid()) {
                    // submitting stays true here. It is cleared by the request callbacks, or at
                    // once in submitInteractionData when no request can be started.
                    submitInteractionData(interactionModuleItem)
                    // root.postDelayed runs the color change on the UI thread after 320 ms,
                    // returning the button from the pressed look to the outlined look.
                    root.postDelayed({
                        applyContrastButtonColors(
                            submitButtonOuterCv,
                            submitButtonInnerCv,
                            submitButton,
                            interactionModuleItem
                        )
                    }, 320L)
                } else {
                    Log.w(TAG, "Invalid data at interaction module submit action")
                    // No request is made, so the flag is released at once and the next tap starts
                    // a new validation.
                    submitting = false
                    root.postDelayed({
                        applyContrastButtonColors(
                            submitButtonOuterCv,
                            submitButtonInnerCv,
                            submitButton,
                            interactionModuleItem
                        )
                    }, 320L)
                }
            }
        }

        /**
         * Both animators target the outer submit card through AnimationUtils.scaleAnimator, with a
         * duration argument of 125; the shrink passes 0.6 for both axes and the grow passes 1.
         */
        private fun createSubmitShrinkAnimator(): ObjectAnimator =
            AnimationUtils.scaleAnimator(viewBinding.submitButtonOuterCv, 0.6f, 0.6f, 125L)

        private fun createSubmitGrowAnimator(): ObjectAnimator =
            AnimationUtils.scaleAnimator(viewBinding.submitButtonOuterCv, 1f, 1f, 125L)
        
        

        /**
         * Outlined look at rest: outer card primaryColor, inner card primaryContrast, text
         * primaryColor. applyPrimaryButtonColors swaps only the inner fill and the text color.
         */
        fun applyContrastButtonColors(
            outerCardView: CardView,
            innerCardView: CardView,
            textView: TextView,
            interactionModuleItem: InteractionModuleItemImpl
        ) {
            outerCardView.setCardBackgroundColor(interactionModuleItem.moduleStyle.primaryColor)
            innerCardView.setCardBackgroundColor(interactionModuleItem.moduleStyle.primaryContrast)
            textView.setTextColor(interactionModuleItem.moduleStyle.primaryColor)
        }

        /**
         * Pressed look: the inner card matches the outer card, so the button appears as solid
         * primaryColor with primaryContrast text.
         */
        fun applyPrimaryButtonColors(
            outerCardView: CardView,
            innerCardView: CardView,
            textView: TextView,
            interactionModuleItem: InteractionModuleItemImpl
        ) {
            outerCardView.setCardBackgroundColor(interactionModuleItem.moduleStyle.primaryColor)
            innerCardView.setCardBackgroundColor(interactionModuleItem.moduleStyle.primaryColor)
            textView.setTextColor(interactionModuleItem.moduleStyle.primaryContrast)
        }

        /**
         * Each remove helper detaches one input container from gridLayout, so the remaining inputs
         * reflow into the grid columns. ViewGroup.removeView does nothing if the view was already
         * removed on an earlier bind.
         */
        fun removeFirstNameInput(binding: InteractionPresenterBinding) = with(binding) {
            gridLayout.removeView(firstNameInput)
        }

        fun removeLastNameInput(binding: InteractionPresenterBinding) = with(binding) {
            gridLayout.removeView(lastNameInput)
        }

        fun removeEmailInput(binding: InteractionPresenterBinding) = with(binding) {
            gridLayout.removeView(emailInput)
        }

        fun removeAgeInput(binding: InteractionPresenterBinding) = with(binding) {
            gridLayout.removeView(ageInput)
        }

        fun removeCityInput(binding: InteractionPresenterBinding) = with(binding) {
            gridLayout.removeView(cityInput)
        }

        fun removePhoneNumberInput(binding: InteractionPresenterBinding) = with(binding) {
            gridLayout.removeView(phoneNumberInput)
        }

        /**
         * Shows a checkbox row only when the config has a matching entry; otherwise its card and
         * label go GONE and take no space. For each personal field, the entry's mandatory flag is
         * passed to applyMandatory along with the editor and a lambda that removes the field's
         * container from gridLayout. That flag is null when the entry is absent.
         */
        private fun updateFieldVisibility(interactionModuleItem: InteractionModuleItemImpl) = with(viewBinding) {
            // Holds the whole CHECK_PARENTS entry rather than its flag, since only its presence
            // matters here.
            val checkBox2Mandatory = interactionModuleItem.legalCheckboxes.find {
                it.localizedTitle == LocalizedTitleType.CHECK_PARENTS
            }
            checkBox2Mandatory?.let {
                parentConfirmationCv.visibility = View.VISIBLE
                parentConfirmationText.visibility = View.VISIBLE
            } ?: run {
                parentConfirmationCv.visibility = View.GONE
                parentConfirmationText.visibility = View.GONE
            }

            val legalConfirmationCheckBox = interactionModuleItem.legalCheckboxes.find {
                it.localizedTitle == LocalizedTitleType.CHECK_TERMS
            }
            legalConfirmationCheckBox?.let {
                legalConfirmationCv.visibility = View.VISIBLE
                legalConfirmationText.visibility = View.VISIBLE
            } ?: run {
                legalConfirmationCv.visibility = View.GONE
                legalConfirmationText.visibility = View.GONE
            }

            // Check and handle first name field
            val firstNameConfig = interactionModuleItem.personalInfoFields.find {
                it.localizedTitle == LocalizedTitleType.FIRSTNAME
            }?.mandatory
            applyMandatory(firstNameConfig, firstNameEditText) {
                removeFirstNameInput(this@with)
            }

            // Check and handle last name field
            val lastNameConfig = interactionModuleItem.personalInfoFields.find {
                it.localizedTitle == LocalizedTitleType.LASTNAME
            }?.mandatory
            applyMandatory(lastNameConfig, lastNameEditText) {
                removeLastNameInput(this@with)
            }

            // Check and handle email field
            val emailConfig = interactionModuleItem.personalInfoFields.find {
                it.localizedTitle == LocalizedTitleType.EMAIL
            }?.mandatory
            applyMandatory(emailConfig, emailEditText) {
                removeEmailInput(this@with)
            }

            // Check and handle age field
            val ageConfig = interactionModuleItem.personalInfoFields.find {
                it.localizedTitle == LocalizedTitleType.AGE
            }?.mandatory
            applyMandatory(ageConfig, ageEditText) {
                removeAgeInput(this@with)
            }

            // Check and handle city field
            val cityConfig = interactionModuleItem.personalInfoFields.find {
                it.localizedTitle == LocalizedTitleType.CITY
            }?.mandatory
            applyMandatory(cityConfig, cityEditText) {
                removeCityInput(this@with)
            }

            // Check and handle phone number field
            val phoneConfig = interactionModuleItem.personalInfoFields.find {
                it.localizedTitle == LocalizedTitleType.PHONE
            }?.mandatory
            applyMandatory(phoneConfig, phoneNumberEditText) {
                removePhoneNumberInput(this@with)
            }
        }

        /**
         * Returns the form to an empty state once the confirmation dialog closes. Clearing the
         * texts fires the hint text watchers, which recolor each outer card to primaryColor; the
         * cards are set back to the default border afterwards, so this order has to stay.
         * Unchecking a checked box fires its setCheckBoxListener listener, which restores the
         * unchecked colors. A new adapter replaces the cleared one, the focus listeners are set
         * again, and addHintTextWatchers is called again.
         */
        private fun resetForm(interactionModuleItem: InteractionModuleItemImpl) = with(viewBinding) {
            // Clears the answers held by the current adapter before that adapter is replaced
            // below.
            questionsAdapter.clearAnswers()

            // Reset all checkboxes
            parentConfirmationCheckBox.isChecked = false
            legalConfirmationCheckBox.isChecked = false

            // Clear all text fields
            firstNameEditText.setText("")
            lastNameEditText.setText("")
            emailEditText.setText("")
            ageEditText.setText("")
            cityEditText.setText("")
            phoneNumberEditText.setText("")

            // Reset the adapter data
            questionsAdapter = InteractionQuestionsAdapter(interactionModuleItem.interactionFields, interactionModuleItem.moduleStyle)
            fieldsList.adapter = questionsAdapter

            // Reset UI components (colors, styles)
            val primaryColor = interactionModuleItem.moduleStyle.primaryColor
            this@InterActionModulePresenter.context?.run {
                // These border colors are applied after the setText calls above, so they override
                // the primaryColor that the text watchers just gave every outer card.
                val defaultBlue = getColor(R.color.interaction_module_input_text_border_default)

                // Set initial background color for outer CardViews
                firstNameOuterCv.setCardBackgroundColor(defaultBlue)
                lastNameOuterCv.setCardBackgroundColor(defaultBlue)
                emailOuterCv.setCardBackgroundColor(defaultBlue)
                ageOuterCv.setCardBackgroundColor(defaultBlue)
                cityOuterCv.setCardBackgroundColor(defaultBlue)
                phoneNumberOuterCv.setCardBackgroundColor(defaultBlue)

                // Set focus listeners to handle border color changes
                setFocusListeners(viewBinding, defaultBlue, primaryColor)

                // Text watchers to track changes in text
                translator?.let {
                    // text listener for text fields
                    addHintTextWatchers(
                        viewBinding,
                        it,
                        R.color.interaction_module_input_text_hint,
                        primaryColor
                    )
                }
            }
        }

        /**
         * The analytics tag is the title, falling back to titleId when the title is null or empty.
         * For example, title "" with titleId "q1" logs "q1". Nothing is logged if Components.get
         * returns no AnalyticsLogHandler.
         */
        private fun logSubmitEvent(interactionModuleItem: InteractionModuleItemImpl) {
            val interactionTag = interactionModuleItem.title.takeUnless { it.isNullOrEmpty() } ?: interactionModuleItem.titleId
            Components.get(AnalyticsLogHandler::class.java)?.logInteractionModuleSubmitEvent(interactionTag)
        }

        /**
         * Each input's outer card shows primaryColor while its input has focus and the default
         * border color once focus leaves. Assigning onFocusChangeListener replaces any earlier
         * listener, so the calls from bind and reset each leave exactly one listener per input.
         */
        private fun setFocusListeners(binding: InteractionPresenterBinding, defaultBorderColor: Int, primaryColor: Int) = with(binding) {
            firstNameEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                updateFirstNameBorder(binding, defaultBorderColor, primaryColor, v, hasFocus)
            }
            lastNameEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                updateLastNameBorder(binding, defaultBorderColor, primaryColor, v, hasFocus)
            }
            emailEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                updateEmailBorder(binding, defaultBorderColor, primaryColor, v, hasFocus)
            }
            ageEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                updateAgeBorder(binding, defaultBorderColor, primaryColor, v, hasFocus)
            }
            cityEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                updateCityBorder(binding, defaultBorderColor, primaryColor, v, hasFocus)
            }
            phoneNumberEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                updatePhoneNumberBorder(binding, defaultBorderColor, primaryColor, v, hasFocus)
            }
        }

        /**
         * Focused input: primaryColor; unfocused input: default border. The receiver binding
         * supplies the outer card, and the five functions below apply the same rule to their own
         * cards.
         */
        private fun InteractionPresenterBinding.updateFirstNameBorder(
            binding: InteractionPresenterBinding,
            defaultBorderColor: Int,
            primaryColor: Int,
            v: View,
            hasFocus: Boolean
        ) {
            if (!hasFocus) {
                firstNameOuterCv.setCardBackgroundColor(defaultBorderColor) // Default border color when focus is lost
            } else {
                firstNameOuterCv.setCardBackgroundColor(primaryColor)
            }
        }

        private fun InteractionPresenterBinding.updateLastNameBorder(
            binding: InteractionPresenterBinding,
            defaultBorderColor: Int,
            primaryColor: Int,
            v: View,
            hasFocus: Boolean
        ) {
            if (!hasFocus) {
                lastNameOuterCv.setCardBackgroundColor(defaultBorderColor) // Default border color when focus is lost
            } else {
                lastNameOuterCv.setCardBackgroundColor(primaryColor)
            }
        }

        private fun InteractionPresenterBinding.updateEmailBorder(
            binding: InteractionPresenterBinding,
            defaultBorderColor: Int,
            primaryColor: Int,
            v: View,
            hasFocus: Boolean
        ) {
            if (!hasFocus) {
                emailOuterCv.setCardBackgroundColor(defaultBorderColor) // Default border color when focus is lost
            } else {
                emailOuterCv.setCardBackgroundColor(primaryColor)
            }
        }

        private fun InteractionPresenterBinding.updateAgeBorder(
            binding: InteractionPresenterBinding,
            defaultBorderColor: Int,
            primaryColor: Int,
            v: View,
            hasFocus: Boolean
        ) {
            if (!hasFocus) {
                ageOuterCv.setCardBackgroundColor(defaultBorderColor) // Default border color when focus is lost
            } else {
                ageOuterCv.setCardBackgroundColor(primaryColor)
            }
        }

        private fun InteractionPresenterBinding.updateCityBorder(
            binding: InteractionPresenterBinding,
            defaultBorderColor: Int,
            primaryColor: Int,
            v: View,
            hasFocus: Boolean
        ) {
            if (!hasFocus) {
                cityOuterCv.setCardBackgroundColor(defaultBorderColor) // Default border color when focus is lost
            } else {
                cityOuterCv.setCardBackgroundColor(primaryColor)
            }
        }

        private fun InteractionPresenterBinding.updatePhoneNumberBorder(
            binding: InteractionPresenterBinding,
            defaultBorderColor: Int,
            primaryColor: Int,
            v: View,
            hasFocus: Boolean
        ) {
            if (!hasFocus) {
                phoneNumberOuterCv.setCardBackgroundColor(defaultBorderColor) // Default border color when focus is lost
            } else {
                phoneNumberOuterCv.setCardBackgroundColor(primaryColor)
            }
        }

        /**
         * Attaches a watcher to each of the six inputs. On every text change the watcher refreshes
         * the hint through setMandatoryHint, reapplies the hint color, resets the text size and
         * colors the outer card primaryColor, so an edited field shows the active border even
         * without a focus change. hintTextColor is a color resource id resolved on each call
         * through ContextCompat.getColor, whereas primaryColor is an already resolved color int.
         */
        private fun addHintTextWatchers(
            binding: InteractionPresenterBinding,
            translator: Translator,
            hintTextColor: Int,
            primaryColor: Int
        ) = with(binding) {
            firstNameEditText.addTextChangedListener(object : LotteryModulePresenter.LotteryTextWatcher() {
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    setMandatoryHint(firstNameEditText, translator["FIRST_NAME"])
                    firstNameEditText.setHintTextColor(
                        ContextCompat.getColor(
                            firstNameEditText.context,
                            hintTextColor
                        )
                    )
                    // getDimension returns a pixel value already scaled for the screen density, so
                    // the size is set in COMPLEX_UNIT_PX to avoid scaling it a second time.
                    firstNameEditText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        firstNameEditText.context.resources.getDimension(R.dimen.form_edit_text_text_size)
                    )
                    firstNameOuterCv.setCardBackgroundColor(primaryColor)
                }
            })

            lastNameEditText.addTextChangedListener(object : LotteryModulePresenter.LotteryTextWatcher() {
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    setMandatoryHint(lastNameEditText, translator["LAST_NAME"])
                    lastNameEditText.setHintTextColor(
                        ContextCompat.getColor(
                            lastNameEditText.context,
                            hintTextColor
                        )
                    )
                    lastNameEditText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        lastNameEditText.context.resources.getDimension(R.dimen.form_edit_text_text_size)
                    )
                    lastNameOuterCv.setCardBackgroundColor(primaryColor)
                }
            })

            emailEditText.addTextChangedListener(object : LotteryModulePresenter.LotteryTextWatcher() {
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    setMandatoryHint(emailEditText, translator["EMAIL"])
                    emailEditText.setHintTextColor(ContextCompat.getColor(emailEditText.context, hintTextColor))
                    emailEditText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        emailEditText.context.resources.getDimension(R.dimen.form_edit_text_text_size)
                    )
                    emailOuterCv.setCardBackgroundColor(primaryColor)
                }
            })

            ageEditText.addTextChangedListener(object : LotteryModulePresenter.LotteryTextWatcher() {
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    setMandatoryHint(ageEditText, translator["AGE"])
                    ageEditText.setHintTextColor(ContextCompat.getColor(ageEditText.context, hintTextColor))
                    ageEditText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ageEditText.context.resources.getDimension(R.dimen.form_edit_text_text_size)
                    )
                    ageOuterCv.setCardBackgroundColor(primaryColor)
                }
            })

            cityEditText.addTextChangedListener(object : LotteryModulePresenter.LotteryTextWatcher() {
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    setMandatoryHint(cityEditText, translator["CITY"])
                    cityEditText.setHintTextColor(ContextCompat.getColor(cityEditText.context, hintTextColor))
                    cityEditText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        cityEditText.context.resources.getDimension(R.dimen.form_edit_text_text_size)
                    )
                    cityOuterCv.setCardBackgroundColor(primaryColor)
                }
            })

            phoneNumberEditText.addTextChangedListener(object : LotteryModulePresenter.LotteryTextWatcher() {
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    setMandatoryHint(phoneNumberEditText, translator["PHONE_NUMBER"])
                    phoneNumberEditText.setHintTextColor(ContextCompat.getColor(phoneNumberEditText.context, hintTextColor))
                    phoneNumberEditText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        phoneNumberEditText.context.resources.getDimension(R.dimen.form_edit_text_text_size)
                    )
                    phoneNumberOuterCv.setCardBackgroundColor(primaryColor)
                }
            })
        }

        /**
         * Checked: the inner card fills with primaryColor, the outer card and the label take
         * primaryContrast, and the error text is hidden. Unchecked: inner card primaryContrast,
         * outer card primaryColor, label secondaryColor, the same colors bindModuleItem sets at
         * first; the error text keeps its visibility. Both callers pass an
         * InteractionModuleItemImpl as moduleConfig.
         */
        private fun setCheckBoxListener(
            moduleConfig: ModuleConfigImpl,
            checkBox: CheckBox,
            borderView: CardView,
            backgroundView: CardView,
            checkBoxTextView: TextView,
            errorTextView: TextView
        ) {
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    backgroundView.setCardBackgroundColor(moduleConfig.moduleStyle.primaryColor)
                    val contrast = moduleConfig.moduleStyle.primaryContrast
                    borderView.setCardBackgroundColor(contrast)
                    checkBoxTextView.setTextColor(contrast)
                    errorTextView.visibility = View.GONE
                } else {
                    backgroundView.setCardBackgroundColor(moduleConfig.moduleStyle.primaryContrast)
                    borderView.setCardBackgroundColor(moduleConfig.moduleStyle.primaryColor)
                    checkBoxTextView.setTextColor(moduleConfig.moduleStyle.secondaryColor)
                }
            }
        }

        /**
         * Disposes any previous request, then sends the built item. subscribeOn(Schedulers.io())
         * moves the send to an IO thread, and observeOn(AndroidSchedulers.mainThread()) brings the
         * result back to the main thread, where dialogs and form resets may run. onSubscribe
         * stores the Disposable in the presenter's subscription, so the next call can dispose it.
         * If LotteryHandler is not registered or sendInteractionData returns null, let yields null
         * and the elvis branch clears submitting; a started subscription returns Unit and skips
         * that branch.
         */
        private fun submitInteractionData(interactionModuleItem: InteractionModuleItemImpl) {
            Log.i(TAG, "submitInteractionData()")
            RxUtils.disposeSilently(subscription)
            Components.get(LotteryHandler::class.java)?.let { lotteryHandler ->
                lotteryHandler.sendInteractionData(buildInteractionItem(interactionModuleItem))
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        object : SingleObserver<Unit> {
                            override fun onSubscribe(d: Disposable) {
                                subscription = d
                            }

                            override fun onSuccess(t: Unit) {
                                Log.i(TAG, "sendInteractionData, onSuccess()")
                                logSubmitEvent(interactionModuleItem)
                                // The form is reset only when the user closes the confirmation
                                // dialog, so the entered data stays in place until then.
                                navigator?.showLotterySubmitConfirmationDialog(object :
                                    BaseDialogFragment.DialogListener {
                                    override fun onDialogClosed(dialog: BaseDialogFragment) {
                                        resetForm(interactionModuleItem)
                                    }
                                })
                                // submitting is cleared right after the dialog is requested, not
                                // when the dialog closes.
                                submitting = false
                            }

                            override fun onError(e: Throwable) {
                                Log.e(TAG, "sendInteractionData, onError(): $e")
                                // Entered data is kept after a failure, so the same form can be
                                // submitted again once submitting is false.
                                navigator?.showInteractionSubmitUnsuccessfulDialog()
                                submitting = false
                            }
                        }
                    )
            } ?: run { submitting = false }
        }

        /**
         * Reads the current editor texts and adapter answers at the moment of submitting.
         * PersonalInfoItemImpl takes the email first, then the first and last name. Age goes
         * through toIntOrNull without trimming, so "25" gives 25, while "", "abc" and " 25" all
         * give 0.
         */
        private fun buildInteractionItem(interactionModuleItem: InteractionModuleItemImpl) = InteractionItemImpl(
            questionsAdapter.getAnswers(),
            PersonalInfoItemImpl(
                viewBinding.emailEditText.text.toString(), // Email address
                viewBinding.firstNameEditText.text.toString(), // First name
                viewBinding.lastNameEditText.text.toString(), // Last name
                viewBinding.ageEditText.text.toString().toIntOrNull() ?: 0, // Age, defaulting to 0 if parsing fails
                viewBinding.cityEditText.text.toString(), // City
                gender, // Gender
                viewBinding.phoneNumberEditText.text.toString() // Phone number
            ),
            interactionModuleItem.titleId,
            interactionModuleItem.title
        )

    }

    /**
     * Inflates with the parent so the layout params resolve against it, but with attachToRoot
     * false, because the list that owns the holder attaches the view itself.
     */
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.interaction_presenter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Presenter-wide, so every holder this presenter creates shares it. It is set at the start of
     * validateAndSubmit, cleared on a failed validation or when the request ends, and read by the
     * submit click listener.
     */
    var submitting: Boolean = false

    /**
     * The pending send request. It is stored in onSubscribe and disposed at the start of the next
     * submitInteractionData call.
     */
    var subscription: Disposable? = null

    /**
     * The holder binds its form before the base presenter's own bind runs.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, moduleConfig: InteractionModuleItemImpl, position: Int) {
        viewHolder?.bindModuleItem(moduleConfig)
        super.onBindViewHolder(viewHolder, moduleConfig, position)
    }

    /**
     * When the view leaves the window, the holder's dispose from the base ViewHolder runs before
     * the base presenter's detach handling.
     */
    override fun onViewDetachedWindow(viewHolder: ViewHolder?) {
        Log.d(TAG, "onUnbindHolder")
        viewHolder?.dispose()
        super.onViewDetachedWindow(viewHolder)
    }
}
