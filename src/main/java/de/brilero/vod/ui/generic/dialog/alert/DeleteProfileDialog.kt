/*
 * Shows a full-screen dialog that asks whether to delete a profile, with yes, no and close
 * controls on a themed card. onCreateView inflates the binding. onViewCreated then fills the texts
 * from dialogModelVal, applies the theme and window background, refreshes the accessibility labels
 * and wires the clicks. onStart stretches the window to fill the screen. Only the yes button
 * passes a result back, through the first button model's click listener, and every control
 * dismisses the dialog.
 */
package de.brilero.vod.ui.generic.dialog.alert

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.DeleteProfileAlertDialogBinding
import de.brilero.vod.ui.generic.dialog.BaseAlertDialog
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils

open class DeleteProfileDialog : BaseAlertDialog() {

    companion object {

        /**
         * The caller's listener runs before dismiss, so it still sees the dialog attached and
         * showing.
         */
        private fun onYesOptionClick(clickListener: BaseButtonDialog.ButtonClickListener, dialog: DeleteProfileDialog, view: View) {
            clickListener.onClick(dialog)
            dialog.dismiss()
        }

        /**
         * The no and close controls only dismiss and tell no listener, so to the caller both look
         * the same as not confirming.
         */
        private fun onNoOptionClick(dialog: DeleteProfileDialog, view: View) {
            dialog.dismiss()
        }

        private fun onCloseButtonClick(dialog: DeleteProfileDialog, view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Assigned in onCreateView; any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding:  DeleteProfileAlertDialogBinding

    /**
     * Gives the base class no button container, because the yes and no buttons are fixed views in
     * this layout and are wired in setupClickListeners.
     */
    override fun getButtonContainer(): Nothing? {
        return null
    }

    private fun bindModel() {
        val model = dialogModelVal

        // With no model nothing is bound: the texts stay as inflated, and no theme, window
        // background or accessibility update is applied.
        model?.let {
            val translator = Components.get(Translator::class.java)
            binding.alertDescription.text = model.description
            // The yes and no labels come from fixed translation keys, not from the model's button
            // models.
            binding.yesOption.text = translator.get("SCREEN_ALERT_YES_BUTTON")
            binding.noOption.text = translator.get("SCREEN_ALERT_NO_BUTTON")

            applyTheme(model.brileroProfile)

            // Set the dialog window background
            val transparentColor = ContextCompat.getColor(requireContext(), R.color.delete_profile_background_color)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(transparentColor))

            // Runs last because it reads back the description and button texts set just above.
            updateAccessibility()
        }
    }

    private fun setupClickListeners() {
        binding.noOption.setOnClickListener { view ->
            onNoOptionClick(this, view)
        }

        // Yes gets a handler only if the first button model exists and has a click listener.
        // Otherwise tapping yes does nothing and the dialog stays open, and any further button
        // models are ignored.
        dialogModelVal?.let { model ->
            model.buttonModels?.firstOrNull()?.let { button ->
                button.clickListener?.let { clickListener ->
                    binding.yesOption.setOnClickListener { view ->
                        onYesOptionClick(clickListener, this, view)
                    }
                }
            }
        }

        binding.closeButton.setOnClickListener { view ->
            onCloseButtonClick(this, view)
        }
    }

    /**
     * Builds a plain Dialog on the host activity with the transparent overlay style; returns null
     * while the fragment has no activity.
     */
    override fun createDialog(saveInstanceState: Bundle?): Dialog? {
        val dialog = activity?.let {
            Dialog(it, R.style.TransparentOverlayDialog)
        }
        return dialog
    }

    /**
     * Returns without changes when no Config component is registered. The close button takes its
     * text from config, which may be null. The description reuses its own shown text, and each
     * option passes null and then its visible label.
     */
    fun updateAccessibility() {
        val config = Components.get(Config::class.java) ?: return
        AccessibilityTextProvider.apply {
            applyAccessibilityText(binding.closeButton, config.accessibilityConfig?.closeButton)
            applyAccessibilityText(binding.alertDescription, binding.alertDescription.text.toString())
            applyAccessibilityText(binding.yesOption, null, binding.yesOption.text.toString())
            applyAccessibilityText(binding.noOption, null, binding.noOption.text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?
    ): View {
        binding = DeleteProfileAlertDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, when the dialog window exists, so the overlay covers the whole screen
        // and the window background set in bindModel fills it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls need the binding, which onCreateView has set by this point.
        bindModel()
        setupClickListeners()
    }

    private fun applyTheme(isBrileroProfile: Boolean) {
        // The font is loaded only while attached to an activity; otherwise null is passed to the
        // setTypeface calls below.
        val typeface = if (isAdded && activity != null) {
            ResourcesCompat.getFont(requireActivity(), R.font.gibson_semibold)
        } else {
            null
        }

        // These paddings, spacing and the typeface apply to both profile kinds. Only the colours
        // and the close icon depend on isBrileroProfile.
        val paddingTopDescriptionBrilero = resources.getDimensionPixelOffset(R.dimen.delete_profile_dialog_description_brilero_padding_top)
        val paddingBottomDescriptionBrilero = resources.getDimensionPixelOffset(R.dimen.delete_profile_dialog_description_brilero_padding_bottom)
        val lineSpacing = resources.getDimensionPixelOffset(R.dimen.delete_profile_dialog_description_brilero_line_spacing)
        binding.alertDescription.apply {
            // Left and right padding are forced to 0, replacing whatever the layout set.
            setPadding(0, paddingTopDescriptionBrilero, 0, paddingBottomDescriptionBrilero)
            // Adds lineSpacing pixels between lines; the multiplier 1 keeps the normal line
            // height.
            setLineSpacing(lineSpacing.toFloat(), 1f)
        }

        // getDimensionPixelOffset truncates to whole pixels, e.g. 12dp at density 2.625 is 31.5
        // and becomes 31.
        val verticalPaddingBrilero = resources.getDimensionPixelOffset(R.dimen.delete_profile_dialog_button_brilero_vertical_padding)
        val horizontalPaddingBrilero = resources.getDimensionPixelOffset(R.dimen.delete_profile_dialog_button_brilero_horizontal_padding)

        binding.yesOption.setTypeface(typeface)
        binding.yesOption.setPadding(
            horizontalPaddingBrilero,
            verticalPaddingBrilero,
            horizontalPaddingBrilero,
            verticalPaddingBrilero
        )
        binding.noOption.setTypeface(typeface)
        binding.noOption.setPadding(
            horizontalPaddingBrilero,
            verticalPaddingBrilero,
            horizontalPaddingBrilero,
            verticalPaddingBrilero
        )
        binding.alertDescription.setTypeface(typeface)

        // Apply the bottom padding of the button container
        val optionButtonPaddingBottom = resources.getDimensionPixelOffset(R.dimen.delete_profile_dialog_option_button_brilero_padding_bottom)
        // Only the bottom padding is kept; the other three sides are reset to 0.
        binding.buttonContainer.setPadding(0, 0, 0, optionButtonPaddingBottom)

        val appContext = context
        // Without a context the colours and close icon keep their layout values, though the
        // paddings and typeface above are already applied.
        if (appContext != null) {
            when (isBrileroProfile) {
                // A Brilero profile gets a dark card with white text and the school close icon.
                // Otherwise the card is light with black text.
                true -> {
                    // A tint keeps the card's background drawable and its shape while changing
                    // only its colour.
                    binding.alertDialogCard.setBackgroundTintList(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                appContext,
                                R.color.dark_card_text_background
                            )
                        )
                    )
                    binding.alertDescription.setTextColor(
                        ContextCompat.getColor(
                            appContext,
                            R.color.white
                        )
                    )
                    UiUtils.setImageDrawable(
                        ContextCompat.getDrawable(appContext, R.drawable.profile_page_close_icon_school),
                        binding.closeButton
                    )
                    // Matching the close button background to the card makes the button blend into
                    // it.
                    binding.closeButton.setBackgroundColor(ContextCompat.getColor(appContext, R.color.dark_card_text_background))
                }
                false -> {
                    binding.alertDialogCard.setBackgroundTintList(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                appContext,
                                R.color.light_theme_background_color
                            )
                        )
                    )
                    binding.alertDescription.setTextColor(
                        ContextCompat.getColor(
                            appContext,
                            R.color.black
                        )
                    )
                    UiUtils.setImageDrawable(
                        ContextCompat.getDrawable(appContext, R.drawable.profile_page_close_icon),
                        binding.closeButton
                    )
                    // As in the other branch, the close button background takes the card colour.
                    binding.closeButton.setBackgroundColor(ContextCompat.getColor(appContext, R.color.light_theme_background_color))
                }
            }
        }
    }
}
