package de.brilero.vod.ui.generic.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.api.component.LazyComponentDelegate
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the app's dialogs. Navigator stacks them by tag and priority: a dialog of lower
 * priority than the one on screen is not shown. Subclasses give their window through
 * [createDialog] and tell the listener when they are shown, closed or dismissed.
 */
abstract class BaseDialogFragment : DialogFragment() {

    protected val navigator by LazyComponentDelegate { Components.get(Navigator::class.java) }
    protected open val translator: Translator? by LazyComponentDelegate { Components.get(Translator::class.java) }
    protected val config by LazyComponentDelegate { Components.get(Config::class.java) }
    protected val disposables = CompositeDisposable()

    private var dialogListener: DialogListener? = null
    private var closing = false
    private var dismissed = false

    /** The dialog window; null keeps DialogFragment's default one. */
    protected open fun createDialog(savedInstanceState: Bundle?): Dialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createDialog(savedInstanceState) ?: super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialogListener?.onShow(this) }
        return dialog
    }

    fun setDialogListener(listener: DialogListener?) {
        this.dialogListener = listener
    }

    fun getDialogListener(): DialogListener? = dialogListener

    /** Dialogs of higher priority stay on screen when one of lower priority is to be shown. */
    open fun getPriority(): Int = 0

    open fun isDismissibleOnBack(): Boolean = isCancelable

    open fun isAdDialog(): Boolean = false

    open fun isCloseButtonVisible(): Boolean = true

    open fun getMaxLines(): Int = Int.MAX_VALUE

    /** Back pressed while this dialog is on top; true when the dialog consumed it. */
    open fun onBackPressed(): Boolean = false

    fun isClosing(): Boolean = closing

    fun isDismissed(): Boolean = dismissed

    override fun dismiss() {
        closing = true
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        closing = true
        super.dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        closing = true
        dismissed = true
        dialogListener?.onDismiss(this)
        dialogListener?.onDialogClosed(this)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    interface DialogListener {
        fun onShow(dialog: BaseDialogFragment) {}
        fun onDismiss(dialog: BaseDialogFragment) {}
        fun onDialogClosed(dialog: BaseDialogFragment) {}
        fun onClose() {}
    }
}
