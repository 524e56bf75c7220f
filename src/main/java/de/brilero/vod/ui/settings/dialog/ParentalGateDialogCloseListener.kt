/*
 * Callbacks a parental gate dialog uses to report a correct code or being closed.
 */
package de.brilero.vod.ui.settings.dialog

interface ParentalGateDialogCloseListener {
    fun onSuccess()
    fun onDismiss()
}
