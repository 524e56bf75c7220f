/*
 * Callback contract for guest welcome screen actions, from login and skip to close, plus a
 * blocking check.
 */
package de.brilero.vod.ui.fragment.welcome.abTestingView

interface GuestWelcomeActions {
    fun onLoginClick()
    fun onSkipClick(yellow: Boolean)
    fun onDismiss()
    fun openPayInfo(shouldPayPageBeOpened: Boolean)
    fun onRetry()
    fun onClose()
    fun isActionBlocked(): Boolean
}
