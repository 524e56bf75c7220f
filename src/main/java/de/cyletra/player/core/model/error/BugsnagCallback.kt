package de.cyletra.player.core.model.error

/**
 * Every method defaults to a no-op, so implementers override only the hooks they need. addToTab
 * carries no PlayerClient here.
 */
interface BugsnagCallback {

    /**
     * adds a breadcrumb trace
     * @param message breadcrumb trace message
     */
    fun leaveBreadcrumb(message: String) {
        // can be overwritten
    }

    /**
     * adds meta data to particular error report tab
     * @param tab name of the tab
     * @param key key of the value
     * @param value value of the key to be set
     */
    fun addToTab(tab: String, key: String, value: String) {
        // can be overwritten
    }

    /**
     * reports an error
     * @param exception reported exception
     * @param info additional information attached to the report
     */
    fun report(exception: Throwable, info: String? = null) {
        // can be overwritten
    }
}
