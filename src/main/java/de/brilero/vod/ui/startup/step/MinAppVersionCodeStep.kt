/*
 * Compares the installed app version code with the config's minimum supported version code, and
 * either completes the step or blocks startup with an upgrade dialog. When an upgrade is needed,
 * the callback is never called. Instead, dismissing the upgrade dialog opens a closing-app dialog,
 * and dismissing that one reopens the upgrade dialog. This repeats until the closing action
 * finishes the activity and removes its task.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog.DialogListener
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback

/**
 * Step to check if the current Version of the App is lower than the MinVersion the App needs to have
 */
class MinAppVersionCodeStep : Step {
    private val navigator = Components.get(Navigator::class.java)

    companion object {
        private val tag: String = MinAppVersionCodeStep::class.java.name
    }

    override fun run(callback: StepCallback) {
        val currentAppVersionCode = DeviceUtils.getAppVersionCode(navigator.activity)
        val appConfig = Components.get(Config::class.java).appConfig
        Log.v(tag, "Min supported App version ${appConfig?.minSupportedAppVersionCode}" +
            ". Current Version $currentAppVersionCode")
        // A missing config or minimum counts as 0, so any version passes. The check is strict: a
        // minimum of 120 against a current 118 shows the dialog, while 118 against 118 completes.
        if ((appConfig?.minSupportedAppVersionCode ?: 0L) > currentAppVersionCode) {
            Log.e(tag, "App needs upgrade ${appConfig?.minSupportedAppVersionCode}" +
                ". Current Version $currentAppVersionCode")
            showUpgradeRequiredDialog()
        } else {
            callback.onCompleted()
        }
    }


    /**
     * The dialog argument is unused. The navigator is fetched again from Components, and its app
     * detail page in Google Play is opened.
     */
    private fun handleUpgradeDialogAction(dialog: BaseButtonDialog?) {
        Components.get(Navigator::class.java)?.openAppDetailPageInGooglePlayStore()
    }

    private fun showUpgradeRequiredDialog() {
        val alertDialog = AlertDialogPreDefined.getUpdateAppDialog {
            handleUpgradeDialogAction(it)
        }
        alertDialog.setDialogListener(object : DialogListener {
            override fun onDismiss(dialog: BaseDialogFragment) {
                showClosingAppDialog()
            }

            override fun onButtonClick(btnId: Int, dialog: BaseButtonDialog) {}
        })
        navigator.showDialog(alertDialog)
    }

    private fun showClosingAppDialog() {
        // Set by the closing action before the activity finishes, so the dismiss that follows does
        // not reopen the upgrade dialog.
        var upgrade = false
        val alertDialog = AlertDialogPreDefined.getClosingAppDialog {
            upgrade = true
            finishActivityFromDialog()
        }
        alertDialog.setDialogListener(object : DialogListener {
            override fun onDismiss(dialog: BaseDialogFragment) {
                if (!upgrade) {
                    showUpgradeRequiredDialog()
                }
            }
        })
        navigator.showDialog(alertDialog)
    }

    private fun finishActivityFromDialog() {
        // Does nothing if the navigator has no activity.
        navigator.activity?.finishAndRemoveTask()
    }
}
