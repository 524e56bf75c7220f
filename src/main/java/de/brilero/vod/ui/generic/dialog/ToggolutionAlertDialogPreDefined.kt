package de.brilero.vod.ui.generic.dialog

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.dialog.alert.ToggolutionAlertDialogBrilero

class ToggolutionAlertDialogPreDefined {
    companion object {
        private val tag= "ToggolutionAlertDialogPreDefined"

        /**
         * Creates an alert dialog with a continue button and a close game button.
         *
         * @param titleText The descriptive text shown in the dialog.
         * @param continueButtonText The text for the continue button.
         * @param closeGameButtonText The text for the close game button.
         * @param continueButtonListener The listener attached to the close game button.
         * @return A BaseButtonDialog instance configured with the given arguments.
         */
        fun createContinueOrCloseDialog(
            titleText: String?,
            continueButtonText: String?,
            closeGameButtonText: String?,
            continueButtonListener: BaseButtonDialog.ButtonClickListener
        ): BaseButtonDialog
        {
            Log.i(tag, "getAvailabilityForFreeUserAlertDialog")

            // Toggolino style is on only when Config is found in Components and
            // apiConfig.isToggolinoConfig is true. A missing Config or apiConfig gives the default
            // style. Button ids are 0 for continue and 1 for close game. The listener passed in
            // goes to the close-game button (id 1); the continue button gets no listener here.
            // Only this factory turns the background overlay off; the other two keep the builder's
            // default.
            return BaseAlertDialog.Builder()
                .actionImageType(ToggolutionAlertDialogBrilero.ActionImageType.AWWWW)
                .description(titleText)
                .brileroProfile(Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig != true)
                .addButton(
                    key = 0,
                    text = continueButtonText,
                    color = R.color.toggolution_alert_continue_btn_color,
                    leftDrawable = R.drawable.alert_button_arrow_left
                )
                .addButton(
                    key = 1,
                    text = closeGameButtonText,
                    color = R.color.toggolution_alert_close_btn_color,
                    leftDrawable = R.drawable.alert_button_close,
                    listener = continueButtonListener

                )
                .showToggolution()
        }

        /**
         * Creates an alert dialog with a description, an additional text with a clickable part
         * below the button and a continue button.
         *
         * @param description The text to show in the dialog.
         * @param additionalUnderButtonText The text shown below the button.
         * @param additionalUnderButtonClickableText The clickable text shown below the button.
         * @param additionalUnderButtonClickableTextClickListener The listener invoked when the clickable text is clicked.
         * @param continueButton The text to show on the button.
         * @param continueButtonListener The listener to be invoked when the button is clicked.
         * @return A BaseButtonDialog instance configured with the given arguments.
         */
        fun createUnderButtonDialog(
            description: String?,
            additionalUnderButtonText: String?,
            additionalUnderButtonClickableText: String?,
            additionalUnderButtonClickableTextClickListener: BaseButtonDialog.ButtonClickListener,
            continueButton: String?,
            continueButtonListener: BaseButtonDialog.ButtonClickListener
        ): BaseButtonDialog {
            Log.i(tag, "getAvailabilityForFreeUserAlertDialog")

            // Has one button with id 0. Clicks on the under-button clickable text go to their own
            // listener, separate from the button's listener.
            return BaseAlertDialog.Builder()
                .actionImageType(ToggolutionAlertDialogBrilero.ActionImageType.OMG)
                .description(description)
                .brileroProfile(Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig != true)
                .additionalUnderButtonText(additionalUnderButtonText)
                .additionalUnderButtonClickableText(additionalUnderButtonClickableText)
                .additionalUnderButtonClickListener(additionalUnderButtonClickableTextClickListener)
                .addButton(
                    key = 0,
                    text = continueButton,
                    listener = continueButtonListener
                )
                .showToggolution()
        }

        /**
         * Creates an alert dialog with a description and a continue button.
         *
         * @param description The text to show in the dialog.
         * @param continueButton The text to show on the button.
         * @param continueButtonListener The listener to be invoked when the button is clicked.
         * @return A BaseButtonDialog instance configured with the given arguments.
         */
        fun createContinueDialog(
            description: String?,
            continueButton: String?,
            continueButtonListener: BaseButtonDialog.ButtonClickListener
        ): BaseButtonDialog {
            Log.i(tag, "getAvailabilityForFreeUserAlertDialog")

            // Same setup as createUnderButtonDialog, but without the text below the button.
            return BaseAlertDialog.Builder()
                .actionImageType(ToggolutionAlertDialogBrilero.ActionImageType.OMG)
                .description(description)
                .brileroProfile(Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig != true)
                .addButton(
                    key = 0,
                    text = continueButton,
                    listener = continueButtonListener
                )
                .showToggolution()
        }
    }
}
