/*
 * Shows a full-screen alert with a title, a description and one button, all filled from
 * dialogModel. onCreateDialog builds the dialog with a transparent overlay style, onCreateView
 * inflates the layout through view binding, and onViewCreated then calls populateViews to copy the
 * model into the views. onStart stretches the window over the whole screen. onDestroyView detaches
 * the listener held in globalLayoutListener, if one is set. Only the first button of the model is
 * wired, and its click listener receives this dialog.
 */
package de.brilero.vod.ui.generic.dialog.alert

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.generic.helper.StringUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.OnlyForPaidUsersAlertDialogBinding
import de.brilero.vod.ui.generic.dialog.BaseAlertDialog
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog

/**
 * Alert dialog telling the user that the content is only for paid users.
 * It contains a title, a description and an "OK" button.
 */
@Deprecated("Not used")
open class OnlyForPaidUsersDialog : BaseAlertDialog() {

    /**
     * Set in onCreateView, so populateViews must only run after inflation, which onViewCreated
     * ensures.
     */
    private lateinit var binding: OnlyForPaidUsersAlertDialogBinding
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    override val unusedContent: Nothing?
        get() = null

    /**
     * Returns null while the fragment has no activity; otherwise it returns a plain Dialog using
     * the transparent overlay theme.
     */
    override fun onCreateDialog(saveInstanceState: Bundle?): Dialog? {
        val activity = activity ?: return null
        return Dialog(activity, R.style.TransparentOverlayDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onCreateDialog(savedInstanceState)
    }

    // Called to have the fragment instantiate its user interface view
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?
    ): View {
        binding = OnlyForPaidUsersAlertDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Copied to a local so that the null check and the removal use the same value.
        val listener = globalLayoutListener
        if (listener != null) {
            // The safe-call chain skips removal when the view or its root is already gone.
            view?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        // Cleared so that a later view does not try to remove a stale listener.
        globalLayoutListener = null
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        // Both dimensions are set to MATCH_PARENT so the overlay fills the screen; the window only
        // exists once the dialog has started.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    /**
     * Forwards the click to the button model's listener, passing this dialog; if the listener is
     * null, the click does nothing.
     */
    private fun onOkClicked(model: BaseButtonDialog.ButtonModel, dialog: OnlyForPaidUsersDialog, view: View?) {
        model.clickListener?.onClick(dialog)
    }

    private fun populateViews() {
        // Without a model, every view keeps its layout defaults.
        val model = dialogModel ?: return
        binding.alertTitle.text = model.title
        // titleColor is a color resource id, resolved here without a theme.
        binding.alertTitle.setTextColor(resources.getColor(model.titleColor, null))

        val context: Context? = context
        // Fonts are only applied while a context is available.
        if (context != null) {
            binding.alertTitle.typeface = ResourcesCompat.getFont(context, R.font.rtl_united_bold)
            binding.alertDescription.typeface = ResourcesCompat.getFont(context, R.font.rtl_united)
        }

        binding.alertDescription.text = StringUtils.replaceEscapedNewlines(model.description)
        // Only the first button is used; with an empty list the OK button keeps its layout text
        // and gets no listener.
        val buttonModel = model.buttons.firstOrNull()

        buttonModel?.let {
            binding.okButton.text = it.text
            binding.okButton.setOnClickListener { view: View? -> onOkClicked(buttonModel, this, view) }
        }
    }
}
