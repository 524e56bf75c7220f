/*
 * Shows a result dialog whose title, description, button text and success flag are stored in the
 * fragment arguments by newInstance. onCreateView inflates the binding and picks the success or
 * failure color set from the flag. It passes those colors and the texts to bindContent, which runs
 * each text through translator, colors the views and draws a stroke over the button. Because
 * bindContent writes into binding, it has to run after the inflate in onCreateView. createDialog
 * supplies a Dialog with the transparent overlay style, or null while no activity is attached.
 */
package de.brilero.vod.ui.generic.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.SubmitVotingDialogViewBinding
import de.brilero.vod.ui.generic.helper.UiUtils

/**
 * A dialog fragment for displaying messages with configurable text and colors.
 */
class LotteryDialog : BaseDialogFragment() {

    companion object {
        private const val TITLE_TEXT = "TITLE_TEXT"
        private const val DESCRIPTION_TEXT = "DESCRIPTION_TEXT"
        private const val BUTTON_TEXT = "BUTTON_TEXT"
        private const val SUCCESS = "SUCCESS"

        /**
         * Creates a new instance of the LotteryDialog. Its texts and flag travel in the
         * arguments, so a dialog the system recreates shows them again.
         */
        fun newInstance(
            title: String,
            description: String,
            buttonText: String,
            success: Boolean
        ): LotteryDialog {
            return LotteryDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE_TEXT, title)
                    putString(DESCRIPTION_TEXT, description)
                    putString(BUTTON_TEXT, buttonText)
                    putBoolean(SUCCESS, success)
                }
            }
        }
    }

    /**
     * Each getter reads the arguments again on every access. requireArguments throws an
     * IllegalStateException if newInstance was bypassed, and a missing key becomes an empty string
     * through orEmpty.
     */
    private val titleText: String get() = requireArguments().getString(TITLE_TEXT).orEmpty()
    private val descriptionText: String get() = requireArguments().getString(DESCRIPTION_TEXT).orEmpty()
    private val buttonText: String get() = requireArguments().getString(BUTTON_TEXT).orEmpty()
    /**
     * A missing key reads as false, so such a dialog gets the failure style.
     */
    private val success: Boolean get() = requireArguments().getBoolean(SUCCESS)

    /**
     * Assigned in onCreateView. Touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: SubmitVotingDialogViewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SubmitVotingDialogViewBinding.inflate(inflater, container, false)
        // Back press and outside touches no longer close the dialog, so the button listener set in
        // bindContent is the only way out.
        isCancelable = false

        val context = binding.root.context

        if (context != null) {
            // True picks the success colors, and false picks the failure colors.
            if(success) {
                applySuccessStyle(context)
            } else {
                applyFailureStyle(context)
            }
        }

        return binding.root
    }

    /**
     * Differs from applyFailureStyle only in the button background color. The title, description
     * and button text colors are the same in both.
     */
    private fun applySuccessStyle(context: android.content.Context) {

        val titleColor = ContextCompat.getColor(context, R.color.voting_title_color)
        val descriptionColor = ContextCompat.getColor(context, R.color.edge_card_text_color)
        val buttonColor = ContextCompat.getColor(context, R.color.edge_card_text_color)
        val buttonBackgroundColor = ContextCompat.getColor(context, R.color.voting_submit_successful_button_color)

        bindContent(titleText, titleColor, descriptionText, descriptionColor, buttonText, buttonColor, buttonBackgroundColor)
    }

    private fun applyFailureStyle(context: android.content.Context) {

        val titleColor = ContextCompat.getColor(context, R.color.voting_title_color)
        val descriptionColor = ContextCompat.getColor(context, R.color.edge_card_text_color)
        val buttonColor = ContextCompat.getColor(context, R.color.edge_card_text_color)
        val buttonBackgroundColor = ContextCompat.getColor(context, R.color.voting_submit_unsuccessful_title_color)

        bindContent(titleText, titleColor, descriptionText, descriptionColor, buttonText, buttonColor, buttonBackgroundColor)
    }

    private fun bindContent(
        title: String,
        titleColor: Int,
        description: String,
        descriptionColor: Int,
        buttonText: String,
        buttonColor: Int,
        buttonBackgroundColor: Int
    ) {
        // Dismisses the dialog, which is the only exit since isCancelable is false.
        binding.button.setOnClickListener { dismiss() }

        // Title
        binding.title.text = translator?.get(title)
        // The texts go through translator?.get, so a null translator leaves the views with null
        // text.
        binding.title.setTextColor(titleColor)

        // Description
        binding.description.text = translator?.get(description)
        binding.description.setTextColor(descriptionColor)

        // Close Button
        val stokeWidth = resources.getDimensionPixelSize(R.dimen.voting_module_stoke_width)
        val submitButtonStrokeRadius: Int
        // Pixel sizes from dimension resources, used for the button's stroke outline.
        submitButtonStrokeRadius = resources.getDimensionPixelSize(R.dimen.voting_module_submit_button_stoke_radius)

        binding.button.text = translator?.get(buttonText)
        // Tints the button's existing background drawable rather than replacing it.
        binding.button.background.setTint(buttonBackgroundColor)
        binding.button.setTextColor(buttonColor)
        // Draws the outline as the button foreground, using the description color so the border
        // matches that text in both styles.
        binding.button.foreground = UiUtils.createStrokeDrawable(
            stokeWidth,
            descriptionColor,
            submitButtonStrokeRadius
        )
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return activity?.let {
            Dialog(it, R.style.TransparentOverlayDialog)
        }
    }
}
