package de.cyletra.player.core.internal.error

import de.cyletra.player.core.model.meta.PlayerClient

/**
 * The environment preferences report unparseable stored values through report. Unlike
 * BugsnagCallback.addToTab, addToTab here also takes the PlayerClient the value belongs to.
 */
interface PlayerErrorReportingProvider {

    /**
     * add key-value pair to tab tag of all reported errors
     * @param tab name of the tab
     * @param key key of the value
     * @param value value of the key to be set
     */
    fun addToTab(tab: String, key: String, value: String, printInDebugLog: Boolean = false, client: PlayerClient)

    /**
     * adds a breadcrumb trace
     * @param breadcrumb breadcrumb trace message
     */
    fun leaveBreadcrumb(breadcrumb: String)

    /**
     * reports an error
     * @param throwable reported exception
     * @param info additional information attached to the report
     */
    fun report(throwable: Throwable, info: String? = null)
}
