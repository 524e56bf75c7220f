/*
 * Base for dialogs that render their buttons into a RecyclerView supplied by the subclass.
 * onCreate loads the DialogModel from the "model" argument, and onViewCreated wires an
 * ItemBridgeAdapter over an ArrayObjectAdapter, then binds one action button per ButtonModel. The
 * getters for ad state, close button, max lines and cancelability prefer the model's values and
 * fall back to the base class when there is no model. A click runs the button's own listener
 * first, then the DialogListener, then dismisses the dialog if the model asks for it.
 */
package de.brilero.vod.ui.generic.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.adapter.ArrayObjectAdapter
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import de.brilero.vod.ui.generic.button.ActionButtonModel
import de.brilero.vod.ui.generic.button.DefaultButtonPresenter
import de.brilero.vod.ui.generic.dialog.alert.ToggolutionAlertDialogBrilero
import java.io.Serializable

abstract class BaseButtonDialog : BaseDialogFragment() {

    /**
     * This field is set only through setDialogListener, which also registers the listener with the
     * base class.
     */
    protected var listener: DialogListener? = null
        private set

    private var dialogModel: DialogModel? = null
    private var bridgeAdapter: ItemBridgeAdapter? = null
    private var buttonPresenter: DefaultButtonPresenter? = null
    private val buttons = ArrayObjectAdapter()
    /**
     * The Translator is looked up once, when the fragment is constructed; if none is registered,
     * every button label becomes empty.
     */
    final override var translator: Translator? = Components.get(Translator::class.java)
        private set

    fun setDialogListener(listener: DialogListener) {
        // The cast selects the base-class overload; without it, the call would resolve back to
        // this method.
        setDialogListener(listener as BaseDialogFragment.DialogListener)
        this.listener = listener
    }

    protected val dialogModelVal
        get() = dialogModel

    override fun isAdDialog() = dialogModel?.adDialog ?: super.isAdDialog()

    abstract fun getButtonContainer(): RecyclerView?

    override fun isCloseButtonVisible() = dialogModel?.closeButtonVisible ?: super.isCloseButtonVisible()

    override fun getMaxLines(): Int {
        return dialogModel?.maxLines ?: super.getMaxLines()
    }

    override fun isCancelable() = dialogModel?.cancelable ?: super.isCancelable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onViewCreated, so the model is in place when buttons are bound. Missing
        // arguments leave the model null, and the overridden getters then fall back to the base
        // values.
        dialogModel = arguments?.getSerializable("model") as DialogModel?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A presenter passed to setPresenter before the view exists is used; otherwise a
        // DefaultButtonPresenter is built from the activity.
        bridgeAdapter = ItemBridgeAdapter(
            buttons,
            buttonPresenter ?: DefaultButtonPresenter(activity)
        )

        getButtonContainer()?.apply {
            adapter = bridgeAdapter
        }
        // If the subclass returns no container, the buttons are still added to the adapter but
        // nothing displays them.
        dialogModel?.buttonModels?.forEach { button -> bindButton(button) }
    }

    protected fun setPresenter(defaultButtonPresenter: DefaultButtonPresenter) {
        this.buttonPresenter = defaultButtonPresenter
    }

    private fun bindButton(button: ButtonModel) {
        // The button text is treated as a translation key; a missing translator or a null result
        // gives an empty label.
        val translatedText = translator?.get(button.text) ?: ""
        buttons.add(
            ActionButtonModel.Builder()
                .text(translatedText)
                .leftDrawable(button.leftDrawable)
                .backgroundColor(button.backgroundColor)
                .onClick { handleButtonClick(button, this) }
                .build()
        )
        // The adapter is notified after each added button, so the list refreshes once per button.
        bridgeAdapter?.notifyDataSetChanged()
    }

    interface DialogListener : BaseDialogFragment.DialogListener {
        fun onButtonClick(btnId: Int, dialog: BaseButtonDialog) {}
        fun onDialogDismissed() {}
    }

    open class DialogModel : Serializable {
        var title: String? = null
        var titleColor = R.color.alert_notification_title_font_color
        var description: String? = null
        var extraDescription: String? = null
        private var enabled = true
        var cancelable = true
        var closeButtonVisible = true
        var brileroProfile = true
        var dismissOnBtnClick = false
        var simpleVersion = false
        var adDialog = false
        var fakeDoorType = 0
        var fakeDoorLocationType: FakeDoorLocationType? = null
        var actionTitle: String? = null
        var actionTitleId: String? = null
        var actionName: String? = null
        var additionalUnderButtonText: String? = null
        var additionalUnderButtonClickableText: String? = null

        @Transient
        var additionalUnderButtonClickListener: ButtonClickListener? = null
        var contentItem: ContentItem? = null
        var actionImageType = ToggolutionAlertDialogBrilero.ActionImageType.DEFAULT
        var descriptionList = listOf<String>()
        /**
         * Defaults to 100 and has no public setter, so every dialog reports 100 through
         * getMaxLines.
         */
        var maxLines = 100
            private set

        @Transient
        var buttonModels = mutableListOf<ButtonModel>()
            private set
    }

    /**
     * The id is the value passed to DialogListener.onButtonClick; the background colour and
     * drawable are forwarded to the rendered action button.
     */
    class ButtonModel : Serializable {
        var id: Int
            private set
        var text: String?
            private set
        var backgroundColor: Int
            private set
        var leftDrawable: Int
            private set

        @Transient
        var clickListener: ButtonClickListener? = null
            private set

        constructor(id: Int, text: String?, backgroundColor: Int, leftDrawable: Int) {
            this.id = id
            this.text = text
            this.backgroundColor = backgroundColor
            this.leftDrawable = leftDrawable
        }

        constructor(
            id: Int,
            text: String?,
            clickListener: ButtonClickListener?,
            backgroundColor: Int,
            leftDrawable: Int
        ) : this(id, text, backgroundColor, leftDrawable) {
            this.clickListener = clickListener
        }
    }

    fun interface ButtonClickListener {
        fun onClick(dialog: BaseButtonDialog?)
    }

    companion object {

        /**
         * Both listeners run before any dismissal, and the dialog dismisses only when
         * dismissOnBtnClick is explicitly true; a null model keeps it open.
         */
        private fun handleButtonClick(button: ButtonModel, dialog: BaseButtonDialog) {
            button.clickListener?.onClick(dialog)
            dialog.listener?.onButtonClick(button.id, dialog)
            if (dialog.dialogModel?.dismissOnBtnClick == true)
                dialog.dismiss()
        }
    }

}
