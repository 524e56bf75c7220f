/*
 * Shows a full-screen alert and logs to analytics when it opens and when it is cancelled. onCreate
 * builds the dialog, reads the DialogModel from the "model" argument and then logs the open
 * action. onCancel logs the back-button action. Both log calls read dialogModel, so parsing must
 * come before the first log. The buttons live in a RecyclerView that the base class gets through
 * getButtonContainer, and subclasses may override bindDescription.
 */
package de.brilero.vod.ui.generic.dialog.alert

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.AnalyticsLogHandlerJavaHelpers
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FakeDoorDialogFragmentBinding
import de.brilero.vod.ui.generic.dialog.BaseAlertDialog

open class FakeDoorDialog : BaseAlertDialog() {
    // View bindings
    protected lateinit var binding: FakeDoorDialogFragmentBinding

    // Configuration properties
    protected var layoutConfig: LayoutConfig? = Components.get(Config::class.java)?.layoutConfig

    // State properties
    protected var dialogModel: BaseAlertDialog.DialogModel? = null

    /**
     * Valid only after onCreateView has inflated the binding.
     */
    override fun getButtonContainer(): RecyclerView {
        return binding.alertButtonContainer
    }

    protected open fun bindDescription(fakeDoorDialogFragmentBinding: FakeDoorDialogFragmentBinding) {
        // The text is replaced only when the model has a description; otherwise the layout's text
        // stays.
        dialogModel?.description?.let { fakeDoorDialogFragmentBinding.alertDescription.text = it }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Logged after the base class has handled the cancel.
        logAction(AnalyticsLogHandlerJavaHelpers.FakeDoorContentActionType.BACK_BUTTON.value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createDialog(savedInstanceState)

        // Parse DialogModel from arguments safely
        arguments?.let { args ->
            dialogModel = try {
                // From API 33 the typed getParcelable is used; older versions use the untyped
                // call. Any exception leaves dialogModel null instead of crashing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("model", BaseAlertDialog.DialogModel::class.java)
                } else {
                    args.getParcelable("model")
                }
            } catch (e: Exception) {
                null
            }
        }

        // Logged after parsing so that the event carries the model's titles and location type.
        logAction(AnalyticsLogHandlerJavaHelpers.FakeDoorContentActionType.OPEN.value)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FakeDoorDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun createDialog(saveInstanceState: Bundle?): Dialog? {
        val dialog = activity?.let {
            Dialog(it, R.style.TransparentOverlayDialog)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun logAction(actionSource: String) {
        // Nothing is logged when no AnalyticsLogHandler component is registered.
        val logger = Components.get(AnalyticsLogHandler::class.java) ?: return

        // Each model field goes through translator when one is present; a missing translator or
        // model sends nulls.
        logger.logFakeDoorItem(
            actionSource,
            translator?.get(dialogModel?.actionTitle),
            translator?.get(dialogModel?.actionTitleId),
            translator?.get(dialogModel?.actionName),
            dialogModel?.fakeDoorLocationType
        )
    }

    companion object
}
