/*
 * Pairs a tab's PageNavigationContext with a selected flag, which setSelected overwrites.
 */
package de.brilero.vod.ui.tabs

class BrileroProfilePageItem {
    private var pageContext: PageNavigationContext? = null
    private var selected: Boolean = false

    fun getPageContext(): PageNavigationContext? {
        return pageContext
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
