/*
 * Builds ready-made alert dialogs for the app's recurring situations, each through its own factory
 * in the companion object. A factory either starts a new BaseAlertDialog.Builder or hands a fixed
 * error code to a private factory that does. The Builder chain sets the title, description, keyed
 * buttons and flags, and ends in one of the Builder's show calls, which returns the
 * BaseButtonDialog the caller gets. Texts come either from the caller or from the shared
 * Translator by key, and the isToggolinoConfig flag in Config is read again each time it is
 * needed. Error factories also write an entry to AnalyticsLogHandler while the dialog is being
 * built.
 */
package de.brilero.vod.ui.generic.dialog

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.receiver.internet.InternetStateReceiver
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R

/**
 * Holds no instance state: every factory lives in the companion object, so callers use
 * AlertDialogPreDefined.getSomething(...) without creating an instance.
 */
class AlertDialogPreDefined {
    companion object {
        private val tag = "AlertDialogPreDefined"
        /**
         * Looked up once, when the companion object is first initialised, and then shared by every
         * factory that reads translated texts.
         */
        private val translator = Components.get(Translator::class.java)
        /**
         * Reads Config on every call and caches nothing, so a dialog built after a config change
         * sees the new value. Any missing link gives false. No Config component, no apiConfig, or
         * a null flag each yield null, and `== true` turns that null into false. Only an explicit
         * true returns true.
         */
        private fun hasToggolinoConfig(): Boolean {
            return Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true
        }
        /**
         * The only factory here that takes a ContentItem instead of texts; title, description and
         * buttons are left to showVerticalDetail. The item may be null and is forwarded as is,
         * together with the profile flag.
         */
        fun getVerticalDetailPageInfoDialog(
            isBrileroProfile: Boolean,
            contentItem: ContentItem?
        ) : BaseButtonDialog{
            Log.i(tag, "getVerticalDetailPageInfoDialog")
            return BaseAlertDialog.Builder()
                .contentItem(contentItem)
                .brileroProfile(isBrileroProfile)
                .cancelable(true)
                .closeButtonVisible(true)
                .showVerticalDetail()
        } 
        /**
         * The single button at key 0 gets text = null and no colour, so its label and look come
         * from showDeleteProfile or the Builder defaults. yesButtonListener, which may be null, is
         * the caller's only callback.
         */
        fun getDeleteProfileDialog(
            title: String?,
            titleColor: Int,
            description : String?,
            isBrileroProfile: Boolean,
            yesButtonListener: BaseButtonDialog.ButtonClickListener?
        ) : BaseButtonDialog{
            Log.i(tag, "getDeleteProfileDialog")
            return BaseAlertDialog.Builder()
                .setTitle(title, titleColor)
                .description(description)
                .addButton(0, text = null, listener = yesButtonListener )
                .brileroProfile(isBrileroProfile)
                .cancelable(true)
                .closeButtonVisible(true)
                .showDeleteProfile()
        }
        /**
         * Uses fakeDoorType(0) and one button at key 0 with the continue colour. The location type
         * and the three action fields are forwarded unchanged for showFakeDoor, together with the
         * current hasToggolinoConfig result.
         */
        fun getFakeDoorDialog(
            title: String?,
            titleColor: Int,
            description : String?,
            okButton: String?,
            okButtonListener: BaseButtonDialog.ButtonClickListener?,
            fakeDoorLocationType: FakeDoorLocationType?,
            newActionTitle: String?,
            newActionTitleId: String?,
            newActionName: String?
        ) : BaseButtonDialog{
            Log.i(tag, "getFakeDoorDialog")
            return BaseAlertDialog.Builder()
                .setTitle(title, titleColor)
                .description(description)
                .fakeDoorType(0)
                .cancelable(true)
                .closeButtonVisible(true)
                .fakeDoorLocationType(fakeDoorLocationType)
                .actionTitle(newActionTitle)
                .actionTitleId(newActionTitleId)
                .actionName(newActionName)
                .addButton(
                    0,
                    text = okButton,
                    color = R.color.leave_alert_continue_btn_color,
                    listener = okButtonListener
                )
                .showFakeDoor(hasToggolinoConfig())
        }
        /**
         * Like getFakeDoorDialog but with fakeDoorType(1) and two buttons. Yes is key 0 with the
         * continue colour, and no is key 1 with the cancel colour. That order is the reverse of
         * the login, register, change-config and leave-app dialogs, where cancel takes key 0.
         */
        fun getFakeDoorDialogModalWithAnOptionalLink(
            title: String?,
            titleColor: Int,
            description : String?,
            yesButton: String?,
            noButton: String?,
            yesButtonListener: BaseButtonDialog.ButtonClickListener?,
            cancelButtonListener: BaseButtonDialog.ButtonClickListener?,
            fakeDoorLocationType: FakeDoorLocationType?,
            newActionTitle: String?,
            newActionTitleId: String?,
            newActionName: String?
        ) : BaseButtonDialog{
            Log.i(tag, "getFakeDoorDialogModalWithAnOptionalLink")
            return BaseAlertDialog.Builder()
                .setTitle(title, titleColor)
                .description(description)
                .fakeDoorType(1)
                .cancelable(true)
                .closeButtonVisible(true)
                .fakeDoorLocationType(fakeDoorLocationType)
                .actionTitle(newActionTitle)
                .actionTitleId(newActionTitleId)
                .actionName(newActionName)
                .addButton(
                    0,
                    text = yesButton,
                    color = R.color.leave_alert_continue_btn_color,
                    listener = yesButtonListener
                )
                .addButton(
                    1,
                    text = noButton,
                    color = R.color.leave_alert_cancel_btn_color,
                    listener = cancelButtonListener
                )
                .showFakeDoor(hasToggolinoConfig())
        }

        /**
         * Writes the fixed "app cannot start" error page entry each time it is called, before the
         * dialog is built. The close button is hidden, and the single button at key 0 carries the
         * caller's non-null listener, with dismissOnBtnClick(true) requested for it.
         */
        fun getAppStartupNotPossibleAlertDialog(buttonClick: BaseButtonDialog.ButtonClickListener): BaseButtonDialog {
            Log.i(tag, "getAppStartupNotPossibleAlertNotification")
            Components.get(AnalyticsLogHandler::class.java)?.logErrorPage("app cannot start")
            // The title colour repeats the hasToggolinoConfig test inline. An explicit true picks
            // leave_alert_title_toggolino_color, and false, null or no Config picks
            // leave_alert_title_brilero_color.
            return BaseAlertDialog.Builder()
                .setTitle(
                    translator.get("ERR_APP_STARTUP_NOT_POSSIBLE"),
                    if (Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true) R.color.leave_alert_title_toggolino_color else R.color.leave_alert_title_brilero_color
                )
                .description(
                    translator.get("ERR_APP_STARTUP_NOT_POSSIBLE_BODY"),
                )
                .addButton(
                    0,
                    text = translator.get("ERR_APP_STARTUP_NOT_POSSIBLE_RESTART_BUTTON"),
                    color = R.color.leave_alert_cancel_btn_color,
                    listener = buttonClick
                )
                .closeButtonVisible(false)
                .cancelable(true)
                .dismissOnBtnClick(true)
                .showAlert(hasToggolinoConfig())
        }
        /**
         * Built entirely from caller texts and listeners. Cancel sits at key 0 and continue at key
         * 1, each with the matching leave-alert colour. closeButtonVisible is never called, so the
         * Builder's default applies. The flag passed to showAlert is the same test
         * hasToggolinoConfig performs, written out inline.
         */
        fun getLoginAlertDialog(
            title: String?,
            titleColor: Int,
            description: String?,
            continueButton: String?,
            cancelButton: String?,
            continueButtonListener: BaseButtonDialog.ButtonClickListener?,
            cancelButtonClick: BaseButtonDialog.ButtonClickListener?
        ): BaseButtonDialog {
            Log.i(tag, "getLoginAlertDialog")
                return BaseAlertDialog.Builder()
                    .setTitle(title, titleColor)
                    .description(description)
                    .dismissOnBtnClick(true)
                    .cancelable(true)
                    .addButton(
                        key = 0,
                        text = cancelButton,
                        color = R.color.leave_alert_cancel_btn_color,
                        listener = cancelButtonClick
                    )
                    .addButton(
                        key = 1,
                        text = continueButton,
                        color = R.color.leave_alert_continue_btn_color,
                        listener = continueButtonListener
                    )
                    .showAlert(Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true)
        }
        /**
         * Every step matches getLoginAlertDialog except the log message. Keep the two in step when
         * changing either, so the keys, colours and flags stay the same.
         */
        fun getRegisterAlertDialog(
            title: String?,
            titleColor: Int,
            description: String?,
            continueButton: String?,
            cancelButton: String?,
            continueButtonListener: BaseButtonDialog.ButtonClickListener?,
            cancelButtonClick: BaseButtonDialog.ButtonClickListener?
        ): BaseButtonDialog {
            Log.i(tag, "getRegisterAlertDialog")
                return BaseAlertDialog.Builder()
                    .setTitle(title, titleColor)
                    .description(description)
                    .dismissOnBtnClick(true)
                    .cancelable(true)
                    .addButton(
                        key = 0,
                        text = cancelButton,
                        color = R.color.leave_alert_cancel_btn_color,
                        listener = cancelButtonClick
                    )
                    .addButton(
                        key = 1,
                        text = continueButton,
                        color = R.color.leave_alert_continue_btn_color,
                        listener = continueButtonListener
                    )
                    .showAlert(Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true)
        }
        /**
         * Replaces the single description with a list of benefit lines plus an optional extra
         * paragraph. The list is passed on as is, including when it is empty. dismissAction goes
         * to showLoginSuccess rather than to a button. Both callbacks default to null. The button
         * uses success_dialog_button_color, and showLoginSuccess receives no isToggolinoConfig
         * value.
         */
        fun getLoginAlertSuccessfulDialog(
            title: String?,
            titleColor: Int,
            userBenefitOptions: List<String>,
            extraDescription: String?,
            continueButton: String?,
            continueButtonListener: BaseButtonDialog.ButtonClickListener? = null,
            dismissAction: (() -> Unit)? = null
        ): BaseButtonDialog {
            Log.i(tag, "getLoginAlertSuccessfulDialog")
                return BaseAlertDialog.Builder()
                    .setTitle(title, titleColor)
                    .descriptionList(userBenefitOptions)
                    .extraDescription(extraDescription)
                    .cancelable(true)
                    .closeButtonVisible(true)
                    .addButton(
                        0,
                        text = continueButton,
                        color = R.color.success_dialog_button_color,
                        listener = continueButtonListener
                    )
                    .showLoginSuccess(dismissAction)
        }
        /**
         * All texts come from the Translator, and the title colour uses the same inline flag test
         * as the startup dialog. Cancel is key 0 and continue key 1. The close button is hidden,
         * and dismissOnBtnClick(true) is requested for both buttons.
         */
        fun getChangeConfigAlertDialog(
            continueButtonListener: BaseButtonDialog.ButtonClickListener?,
            cancelButtonClick: BaseButtonDialog.ButtonClickListener?
        ): BaseButtonDialog {
            Log.i(tag, "getChangeConfigAlertNotification")
            return BaseAlertDialog.Builder()
                .setTitle(
                    translator.get("SCREEN_ALERT_CHANGE_CONFIG_TITLE"),
                    if (Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true) R.color.leave_alert_title_toggolino_color else R.color.leave_alert_title_brilero_color
                )
                .description(translator.get("OTHER_CONFIG_NOTIFICATION_DESCRIPTION"))
                .addButton(
                    key = 0,
                    text = translator.get("SCREEN_ALERT_CANCEL_BUTTON"),
                    color = R.color.leave_alert_cancel_btn_color,
                    listener = cancelButtonClick
                )
                .addButton(
                    key = 1,
                    text = translator.get("GENERAL_POP_UP_CONTINUE"),
                    color = R.color.leave_alert_continue_btn_color,
                    listener = continueButtonListener
                )
                .closeButtonVisible(false)
                .cancelable(true)
                .dismissOnBtnClick(true)
                .showAlert(hasToggolinoConfig())
        }


        /**
         * The message goes into both the local log and the analytics text. For example, message
         * "timeout" gives "failed to get brand world: timeout", and a null message is rendered by
         * the string template as "null". setTitle gets no colour and the button gets no listener,
         * so the Builder's defaults apply to both.
         */
        fun getBrandWorldPageMappingErrorDialog(message: String?): BaseButtonDialog {
            Log.i(tag, "getBrandWorldPageMappingErrorNotification message = $message")
            Components.get(AnalyticsLogHandler::class.java)
                ?.logErrorPage("failed to get brand world: $message")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("BRAND_WORLD_DETAIL_DISPLAY_ERROR"))
                .description(translator.get("BRAND_WORLD_DETAIL_DISPLAY_ERROR_DESCRIPTION"))
                .addButton(
                    0,
                    text = translator.get("BRAND_WORLD_DETAIL_DISPLAY_ERROR_BUTTON")
                )
                .cancelable(true)
                .showAlert(hasToggolinoConfig())
        }



        /**
         * A single button at key 0 whose listener defaults to null. Nothing is sent to analytics,
         * and the close button is left at the Builder's default.
         */
        fun getTooManyAvatarsDialog(okButtonListener: BaseButtonDialog.ButtonClickListener? = null):BaseButtonDialog {
            Log.i(tag, "getTooManyAvatars")
            return BaseAlertDialog.Builder()
                .setTitle(translator?.get("AVATAR_NOTIFICATION_HINT_TOOMANY"))
                .description(translator?.get("AVATAR_NOTIFICATION_HINT_TITLE_TOOMANY"))
                .addButton(
                    0,
                    text = translator.get("NOTIFICATION_OK_BUTTON"),
                    listener = okButtonListener
                )

                .cancelable(true)
                .showAlert(hasToggolinoConfig())
        }

        /**
         * abbrechenButtonListener goes to key 0 and okButtonListener to key 1, so the parameter
         * order is the reverse of the key order. Each button uses its own avatar-specific colour,
         * and dismissOnBtnClick(true) is requested for both.
         */
        fun getAvatarDeleteConfirmation(okButtonListener: BaseButtonDialog.ButtonClickListener?, abbrechenButtonListener: BaseButtonDialog.ButtonClickListener?): BaseButtonDialog {
            Log.i(tag, "getAvatarDeleteConfirmation")
            return BaseAlertDialog.Builder()
                .setTitle(translator?.get("AVATAR_NOTIFICATION_HINT_TITLE"))
                .description(translator?.get("AVATAR_NOTIFICATION_HINT_TITLE_DELETION"))
                .addButton(
                    0,
                    text = translator?.get("SCREEN_ALERT_CANCEL_BUTTON"),
                    color = R.color.delete_avatar_alert_cancel_button,
                    listener = abbrechenButtonListener
                )
                .addButton(
                    1,
                    text = translator?.get("NOTIFICATION_OK_BUTTON"),
                    color = R.color.delete_avatar_alert_ok_button,
                    listener = okButtonListener
                )
                .cancelable(true)
                .dismissOnBtnClick(true)
                .showAlert(hasToggolinoConfig())
        }

        /**
         * Same shape as getBrandWorldPageMappingErrorDialog, with the audio world texts and
         * analytics prefix, except that the caller supplies the button's listener.
         */
        fun getFailedToOpenAudioWorldPageDialog(
            message: String?,
            okButtonListener: BaseButtonDialog.ButtonClickListener?
        ): BaseButtonDialog {
            Log.i(tag, "getFailedToOpenAudioWorldPage message = $message")
            Components.get(AnalyticsLogHandler::class.java)
                ?.logErrorPage("failed to get audio world: $message")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("AUDIO_WORLD_DETAIL_DISPLAY_ERROR"))
                .description(translator.get("AUDIO_WORLD_DETAIL_DISPLAY_ERROR_DESCRIPTION"))
                .addButton(
                    0,
                    text = translator.get("AUDIO_WORLD_DETAIL_DISPLAY_ERROR_BUTTON"),
                    listener = okButtonListener
                )
                .cancelable(true)
                .showAlert(hasToggolinoConfig())
        }

        /**
         * Fixes the error code to A002 and delegates. The default message is the empty string, so
         * a call with no argument logs "A002: " to analytics, while an explicit null logs "A002:
         * null".
         */
        fun getGenericErrorDialog(
            message: String? = ""
        ): BaseButtonDialog {
            return getGenericWithErrorCodeDialog("A002", message)
        }

        /**
         * The button colour switches on a nullable Boolean, so both false and null fall to the
         * brilero colour. The button's only action is to ask InternetStateReceiver for a fresh
         * check. Dismissing the dialog does not start one.
         */
        fun getNoInternetNotification(): BaseButtonDialog {
            // A fixed "no internet" entry is sent to analytics on every call, and nothing is
            // written to Log. Unlike the other factories, each translator.get here passes a second
            // text along with the key.
            Components.get(AnalyticsLogHandler::class.java)?.logErrorPage("no internet")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("SCREEN_ALERT_NO_INTERNET_TITLE", "Keine Internetverbindung"))
                .description(translator.get("SCREEN_ALERT_NO_INTERNET_DESCRIPTION", "Überprüfe deine Internetverbindung und versuche es erneut."))
                .addButton(0, text = translator.get("SCREEN_ALERT_NO_INTERNET_BUTTON", "Erneut starten"), color = when (Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig) {
                    true -> R.color.toggolino_notification_ok_button_color
                    else -> R.color.brilero_notification_ok_button_color
                }, listener = {
                    Components.get(InternetStateReceiver::class.java).forceInternetCheck()
                })
                .cancelable(true)
                .closeButtonVisible(false)
                .showAlert(hasToggolinoConfig())
        }

        /**
         * One button at key 0 carrying the caller's non-null listener. No analytics entry is
         * written, and the close button keeps the Builder's default.
         */
        fun getOpenExternalAppDialog(
            clickListener: BaseButtonDialog.ButtonClickListener
        ): BaseButtonDialog {
            Log.i(tag, "getOpenExternalApp")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("SCREEN_ALERT_REDIRECT_TITLE"))
                .description(translator.get("SCREEN_ALERT_REDIRECT_DESCRIPTION"))
                .cancelable(true)
                .addButton(
                    0,
                    text = translator.get("SCREEN_ALERT_REDIRECT_BUTTON"),
                    listener = clickListener
                )
                .showAlert(hasToggolinoConfig())
        }

        /**
         * Delegates with a null stripeCaption, so the analytics call gets null as its second
         * argument.
         */
        fun getMarketingWorldErrorDialog(message: String?) : BaseButtonDialog {
            return getMarketingPageMappingErrorDialog(null, message)
        }
        /**
         * Same A002 delegation as getGenericErrorDialog, but leads to the linking-not-possible
         * texts.
         */
        fun getLinkingNotPossibleDialog(message: String?):BaseButtonDialog {
            return getLinkingNotPossibleWithCodeDialog("A002", message)
        }

        /**
         * Logs at warning level. Analytics gets the fixed text "A002: ", while errorCode on the
         * dialog is set to an empty string. The title key is shared with the change-config dialog,
         * and the dismiss button has no listener.
         */
        fun getAdCannotBeShownDialog(): BaseButtonDialog {
            Log.w(tag, "getAdCannotBeShown errorCode = A002")
            Components.get(AnalyticsLogHandler::class.java)?.logErrorPage("A002: ")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("SCREEN_ALERT_CHANGE_CONFIG_TITLE"))
                .description(translator.get("AD_NO_SHOW_DESCRIPTION"))
                .cancelable(true)
                .errorCode("")
                .addButton(
                    0,
                    text = translator.get("SCREEN_ALERT_DISMISS_BUTTON")
                )
                .showAlert(hasToggolinoConfig())
        }

        /**
         * The errorCode goes to three places: the warning log, the analytics text, and the dialog
         * through errorCode. For example, ("A002", null) sends "A002: null" to analytics. The
         * single dismiss button has no listener.
         */
        private fun getLinkingNotPossibleWithCodeDialog(errorCode: String, message: String?): BaseButtonDialog {
            Log.w(tag, "getLinkingNotPossible errorCode = $errorCode, $message = message")
            Components.get(AnalyticsLogHandler::class.java)?.logErrorPage("$errorCode: $message")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("SCREEN_ALERT_CHANGE_CONFIG_TITLE"))
                .description(translator.get("LINKING_NOT_POSSIBLE_DESCRIPTION"))
                .cancelable(true)
                .errorCode(errorCode)
                .addButton(
                    0,
                    text = translator.get("SCREEN_ALERT_DISMISS_BUTTON")
                )
                .showAlert(hasToggolinoConfig())
        }

        /**
         * Analytics text is "failed to open legal page: " followed by the message. There is one
         * dismiss button at key 0 with no listener, and the title has no colour.
         */
        fun getLegalPageErrorDialog(message: String?): BaseButtonDialog {
            Log.i(tag, "getLegalPageErrorNotification, message = $message")
            Components.get(AnalyticsLogHandler::class.java)?.logErrorPage("failed to open legal page: $message")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("SCREEN_ALERT_LEGAL_FALLBACK_TITLE"))
                .description(translator.get("SCREEN_ALERT_LEGAL_FALLBACK_DESCRIPTION"))
                .addButton(
                    0,
                    text = translator.get("SCREEN_ALERT_DISMISS_BUTTON")
                )
                .cancelable(true)
                .showAlert(hasToggolinoConfig())
        }

        /**
         * The only call in this file that passes a second argument, stripeCaption, to
         * logErrorPage. The public caller always passes null for it.
         */
        private fun getMarketingPageMappingErrorDialog(stripeCaption : String?, message: String?): BaseButtonDialog {
            Log.i(tag, "getMarketingPageMappingErrorNotification message = $message")
            Components.get(AnalyticsLogHandler::class.java)?.logErrorPage("failed to get marketing world: $message", stripeCaption)
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("MARKETING_WORLD_DETAIL_DISPLAY_ERROR"))
                .description(translator.get("MARKETING_WORLD_DETAIL_DISPLAY_ERROR_DESCRIPTION"))
                .addButton(
                    0,
                    text = translator.get("MARKETING_WORLD_DETAIL_DISPLAY_ERROR_BUTTON")
                )
                .cancelable(true)
                .showAlert(hasToggolinoConfig())
        }

        /**
         * Title, description and button text are the fixed generic keys. Only the error code and
         * the message vary, and both appear in the log and in the analytics text as "$errorCode:
         * $message".
         */
        private fun getGenericWithErrorCodeDialog(errorCode: String, message: String?): BaseButtonDialog {
            Log.i(tag, "getGenericWithErrorCode errorCode = $errorCode, message = $message")
            Components.get(AnalyticsLogHandler::class.java)?.logErrorPage("$errorCode: $message")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("ERR_GENERIC_HEADER"))
                .description(translator.get("ERR_GENERIC_SUBHEADER"))
                .cancelable(true)
                .errorCode(errorCode)
                .addButton(
                    0,
                    text = translator.get("ERR_GENERIC_BUTTON")
                )
                .showAlert(hasToggolinoConfig())
        }

        /**
         * Uses the same texts and the same A002 code as getGenericWithErrorCodeDialog. It builds
         * its own chain so it can hide the close button and attach the caller's non-null listener
         * to the only button.
         */
        fun getEntitlementGenericErrorDialog(
            message: String?,
            okButtonListener: BaseButtonDialog.ButtonClickListener
        ): BaseButtonDialog {
            Log.i(tag, "getEntitlementGenericWithErrorCode message = $message")
            val errorCode = "A002"
            Components.get(AnalyticsLogHandler::class.java)?.logErrorPage("$errorCode: $message")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("ERR_GENERIC_HEADER"))
                .description(translator.get("ERR_GENERIC_SUBHEADER"))
                .cancelable(true)
                .closeButtonVisible(false)
                .errorCode(errorCode)
                .addButton(
                    0,
                    text = translator.get("ERR_GENERIC_BUTTON"),
                    listener = okButtonListener
                )
                .showAlert(hasToggolinoConfig())
        }

        /**
         * Analytics text is "failed to open character page: " followed by the message. The button
         * uses the generic OK key, not a page-specific one, and carries the caller's listener.
         */
        fun getFailedToOpenCharacterPageDialog(
            message: String?,
            okButtonListener: BaseButtonDialog.ButtonClickListener?
        ): BaseButtonDialog {
            Log.i(tag, "getFailedToOpenCharacterPage message = $message")
            Components.get(AnalyticsLogHandler::class.java)
                ?.logErrorPage("failed to open character page: $message")

            return BaseAlertDialog.Builder()
                .setTitle(translator.get("ERR_A012_DETAIL_DISPLAY_ERROR"))
                .description(translator.get("ERR_A012_DETAIL_DISPLAY_ERROR_DESC"))
                .addButton(
                    0,
                    text = translator.get("SCREEN_ALERT_OK_BUTTON"),
                    listener = okButtonListener
                )
                .cancelable(true)
                .showAlert(hasToggolinoConfig())
        }

        /**
         * Neither cancelable nor closeButtonVisible is called, so both take the Builder's
         * defaults. Every other chain in this file calls cancelable(true).
         */
        fun getUpdateAppDialog(
            clickListener: BaseButtonDialog.ButtonClickListener
        ): BaseButtonDialog {
            Log.i(tag, "getUpdateApp")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("SCREEN_ALERT_FORCED_UPDATE_TITLE"))
                .description(translator.get("SCREEN_ALERT_FORCED_UPDATE_DESCRIPTION"))
                .addButton(
                    0,
                    text = translator.get("SCREEN_ALERT_FORCED_UPDATE_BUTTON"),
                    listener = clickListener
                )
                .showAlert(hasToggolinoConfig())
        }

        /**
         * The leave-app dialog with the caller's texts, e.g. before the registration page opens.
         */
        fun getLeaveAppAlertDialog(
            title: String?,
            titleColor: Int,
            description: String?,
            continueButtonText: String?,
            cancelButtonText: String?,
            continueButtonListener: BaseButtonDialog.ButtonClickListener?,
            cancelButtonClick: BaseButtonDialog.ButtonClickListener?
        ): BaseButtonDialog {
            Log.i(tag, "getLeaveAppAlertNotification")
            // Cancel is key 0 and continue key 1, with the leave-alert colours. The close button
            // is hidden, and dismissOnBtnClick(true) is requested for both buttons.
            return BaseAlertDialog.Builder()
                .setTitle(title, titleColor)
                .description(description)
                .addButton(
                    key = 0,
                    text = cancelButtonText,
                    color = R.color.leave_alert_cancel_btn_color,
                    listener = cancelButtonClick
                )
                .addButton(
                    key = 1,
                    text = continueButtonText,
                    color = R.color.leave_alert_continue_btn_color,
                    listener = continueButtonListener
                )
                .closeButtonVisible(false)
                .cancelable(true)
                .dismissOnBtnClick(true)
                .showAlert(hasToggolinoConfig())
        }

        /**
         * Overload that needs only the listeners. It fills the redirect-from-app texts from the
         * Translator and colours the title with the inline flag test. Its button keys, colours and
         * flags match the text-taking version.
         */
        fun getLeaveAppAlertDialog(
            continueButtonListener: BaseButtonDialog.ButtonClickListener?,
            cancelButtonClick: BaseButtonDialog.ButtonClickListener?
        ): BaseButtonDialog {
            Log.i(tag, "getLeaveAppAlertNotification")
            return BaseAlertDialog.Builder()
                .setTitle(
                    translator.get("SCREEN_ALERT_REDIRECT_FROM_APP_TITLE"),
                    if (Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true) R.color.leave_alert_title_toggolino_color else R.color.leave_alert_title_brilero_color
                )
                .description(translator.get("SCREEN_ALERT_REDIRECT_FROM_APP_DESCRIPTION"))
                .addButton(
                    key = 0,
                    text = translator.get("SCREEN_ALERT_CANCEL_BUTTON"),
                    color = R.color.leave_alert_cancel_btn_color,
                    listener = cancelButtonClick
                )
                .addButton(
                    key = 1,
                    text = translator.get("GENERAL_POP_UP_CONTINUE"),
                    color = R.color.leave_alert_continue_btn_color,
                    listener = continueButtonListener
                )
                .closeButtonVisible(false)
                .cancelable(true)
                .dismissOnBtnClick(true)
                .showAlert(hasToggolinoConfig())
        }
        
        /**
         * No is key 0 and yes is key 1. Both listeners default to null, and neither button gets a
         * colour. Unlike the leave-app dialogs, dismissOnBtnClick and closeButtonVisible are not
         * set, so the Builder's defaults apply.
         */
        fun getClosingAppDialog(
            noButtonListener: BaseButtonDialog.ButtonClickListener? = null,
            yesButtonListener: BaseButtonDialog.ButtonClickListener? = null
        ): BaseButtonDialog {
            Log.i(tag, "getClosingApp")
            return BaseAlertDialog.Builder()
                .setTitle(translator.get("SCREEN_ALERT_APP_EXIT_HEADER"))
                .description(translator.get("SCREEN_ALERT_APP_EXIT_SUBHEADER"))
                .addButton(
                    0,
                    text = translator.get("SCREEN_ALERT_NO_BUTTON"),
                    listener = noButtonListener
                )
                .addButton(
                    1,
                    text = translator.get("SCREEN_ALERT_YES_BUTTON"),
                    listener = yesButtonListener
                )
                .cancelable(true)
                .showAlert(hasToggolinoConfig())
        }

    }
}
