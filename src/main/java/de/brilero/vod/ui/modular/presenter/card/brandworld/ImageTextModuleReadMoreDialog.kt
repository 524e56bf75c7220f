/*
 * Shows a module item's title and HTML description in a full-screen dialog, coloured from the
 * item's own style first, then the module's item style, then black text on white. newInstance
 * stores the item and module in fields, and onCreateView inflates the binding. onViewCreated then
 * binds them, or dismisses the dialog when no item was set. The close button and the back key both
 * dismiss the dialog and report the interaction to the analytics handler, under a label taken from
 * the module's title or titleId.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ImageTextModuleReadMoreDialogBinding
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.utils.TextViewLinkContextHandler

/**
 * Item and module are set by newInstance and read once the view exists. They cannot travel in
 * the arguments (ModuleItem is Serializable in name only: its implementation holds parcelable
 * members such as its style), so a dialog the system recreates has no item and closes itself.
 */
class ImageTextModuleReadMoreDialog : BaseDialogFragment() {
    /**
     * Required by bindContent; onViewCreated checks it with isInitialized because it is never
     * restored from the arguments.
     */
    private lateinit var item: ModuleItem
    /**
     * May be null; then only the item's style and the default colours apply, and the analytics
     * label is empty.
     */
    private var module: ModuleConfig? = null
    private lateinit var binding: ImageTextModuleReadMoreDialogBinding
    /**
     * Resolved from Components on first use; when it resolves to null, the interaction logging
     * calls are skipped.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? by LazyComponentDelegate { Components.get(AnalyticsLogHandler::class.java) }

    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        activity?.let {
            return Dialog(it, R.style.FullscreenTransparentOverlayDialog)
        }
        // Without an attached activity there is no context to build the dialog from, so null is
        // returned.
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ImageTextModuleReadMoreDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog

        // safety check
        if (dialog?.window == null) return

        // Stretch the dialog window to fill its parent in both directions.
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window?.setLayout(width, height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (::item.isInitialized) bindContent(item, module) else dismiss()
    }

    private fun bindContent(item: ModuleItem, module: ModuleConfig?) {
        binding.readMoreTitle.text = item.title
        // TextUtils.isEmpty covers both null and "", so an item whose description is "" falls back
        // to shortDescription.
        val description = if (TextUtils.isEmpty(item.description)) item.shortDescription else item.description
        binding.readMoreDescription.text = UiUtils.fromHtml(description)
        // Set as the movement method so links in the rendered HTML get touch handling instead of
        // being inert text.
        binding.readMoreDescription.movementMethod = TextViewLinkContextHandler.instance
        applyStyle(module)
        AccessibilityTextProvider.applyAccessibilityText(binding.closeButton, config?.accessibilityConfig?.closeButton)

        // First non-empty of title and titleId, else "": title null and titleId "promo" gives
        // "promo". Both handlers below capture this value once, at bind time.
        val contentDescription = module?.title.takeUnless { it.isNullOrEmpty() } ?: module?.titleId.takeUnless { it.isNullOrEmpty() } ?: ""
        binding.closeButton.setOnClickListener { view -> onCloseClicked(this, contentDescription, view) }
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            onDialogKey(this, contentDescription, dialog, keyCode, event)
        }
    }

    private fun applyStyle(module: ModuleConfig?) {
        // The module-level fallback comes from the default style's items style; a null module or
        // any missing step yields null.
        val moduleStyle: ModuleStyle? = if (module == null) {
            null
        } else {
            module.moduleStyle?.defaultStyle?.itemsStyle
        }

        // Each colour follows the same precedence: item style, then the module items style, then a
        // fixed colour (black for both texts, white for the card).
        binding.readMoreTitle.setTextColor(item.style?.titleTextColor
            ?: moduleStyle?.titleTextColorWithFallback
            ?: ContextCompat.getColor(binding.readMoreTitle.context, R.color.black))

        binding.readMoreDescription.setTextColor(item.style?.textColor
            ?: moduleStyle?.textColorWithFallback
            ?: ContextCompat.getColor(binding.readMoreDescription.context, R.color.black))

        binding.alertDialogCard.setBackgroundColor(item.style?.backgroundColor
            ?: moduleStyle?.backgroundColorWithFallback
            ?: ContextCompat.getColor(binding.alertDialogCard.context, R.color.white))
    }

    companion object {
        fun newInstance(item: ModuleItem, module: ModuleConfig?) = ImageTextModuleReadMoreDialog().also {
            it.item = item
            it.module = module
        }

        private fun onCloseClicked(dialog: ImageTextModuleReadMoreDialog, moduleContentDescription: String, view: View) {
            dialog.analyticsLogHandler?.logImageTextModuleInteraction(moduleContentDescription, false)
            dialog.dismiss()
        }

        private fun onDialogKey(dialog: ImageTextModuleReadMoreDialog, moduleContentDescription: String, dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            // Back consumes both its down and up events, but only ACTION_UP dismisses, so one
            // press dismisses and logs exactly once.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dialog.dismiss()
                dialog.analyticsLogHandler?.logImageTextModuleInteraction(moduleContentDescription, false)

                // let the current content fragment take over after the back key
                dialog.navigator?.getContentFragment()?.applyNavigation()
            }
            // Returning true for the back key keeps the dialog's default back behaviour from
            // running; other keys pass on to normal handling.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
