package de.brilero.vod.api.config.model.page

/**
 * Extends the base navigation item with an action string.
 */
interface BottomNavigationItem : BaseNavigationItem {

    /**
     * A string describing the action that should occur once the item is selected (e.g. open browser with url.andId=123)
     */
    val action: String
}
