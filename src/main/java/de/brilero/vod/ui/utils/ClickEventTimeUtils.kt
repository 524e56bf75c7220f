package de.brilero.vod.ui.utils

object ClickEventTimeUtils {
    /** Shared handler for general click events **/
    private const val GLOBAL_TAG = "GlobalClickEventHandler"
    private const val GLOBAL_CLICK_THRESHOLD_MS = 750L

    /** Separate handlers created on demand for click events with their own logic **/
    private const val PRIVATE_TAG = "PrivateClickEventHandler"
    private const val PRIVATE_CLICK_THRESHOLD_MS = 1500L

    /**
     * One shared instance: any global click within 750 ms of the last global click is dropped.
     */
    private val globalClickEventHandler = ClickEventHandler(GLOBAL_CLICK_THRESHOLD_MS, GLOBAL_TAG)

    /**
     * Each call returns an independent 1500 ms handler that does not share the global timing.
     */
    fun createNewClickEventHandler(): ClickEventHandler {
        return ClickEventHandler(PRIVATE_CLICK_THRESHOLD_MS, PRIVATE_TAG)
    }

    fun handleGlobalClickEvent(action: () -> Unit) {
        globalClickEventHandler.handleClickEvent(action)
    }
}
