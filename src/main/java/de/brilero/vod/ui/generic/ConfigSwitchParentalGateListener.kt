/*
 * Reacts to the parental gate shown before a config switch. Passing the gate dismisses the side
 * bar and hands the flags held in the shared holders to the deeplink callback. Closing the gate
 * instead re-activates the home fragment and loads the default landing page without calling the
 * callback.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.settings.dialog.ParentalGateDialogCloseListener
import kotlin.jvm.internal.Ref

class ConfigSwitchParentalGateListener internal constructor(
        private val handler: DeeplinkHandler,
        private val function: (toToggolino: Boolean, isConfigSwitchNeeded: Boolean) -> Unit,
        private val toToggolino: Ref.BooleanRef,
        private val configSwitchNeeded: Ref.BooleanRef
    ) :
        ParentalGateDialogCloseListener {

        override fun onDismiss() {
            handler.navigator.setHomeFragmentActive(true)
            handler.navigator.loadDefaultLandingPage()
            Log.d(
                DeeplinkHandler.LOGTAG,
                "\u2755 CONFIG SWITCH - showParentalGateDialog, onExit -> loadDefaultLandingPage"
            )
        }

        override fun onSuccess() {
            handler.navigator.dismissSideBarDialog()
            function(toToggolino.element, configSwitchNeeded.element)
            Log.d(DeeplinkHandler.LOGTAG, "\u2755 CONFIG SWITCH - showParentalGateDialog, onSuccess")
        }
    }
