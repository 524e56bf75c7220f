/*
 * Reacts to the parental gate closing. On success it forwards to the SVOD guest or free screen
 * dialog, depending on isGuest.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.settings.dialog.ParentalGateDialogCloseListener

class SvodDirectAssetParentalGateListener(
    private val isGuest: Boolean,
    private val navigator: Navigator,
    private val assetName: String?,
    private val translator: Translator?,
    private val showSecondary: Boolean,
) : ParentalGateDialogCloseListener {

    override fun onSuccess() {
        if (isGuest) {
            navigator.forwardSvodGuestScreenDialog(assetName, translator, showSecondary)
        } else {
            navigator.forwardSvodFreeScreenDialog(assetName, translator, showSecondary)
        }
    }

    override fun onDismiss() {
        // Dismissing the gate forwards nowhere and only reactivates the home fragment.
        navigator.setHomeFragmentActive(true)
    }
}
