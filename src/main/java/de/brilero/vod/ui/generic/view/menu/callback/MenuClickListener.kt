package de.brilero.vod.ui.generic.view.menu.callback

/**
 * Interface to pass the clicked MenuItem to inform the user of this interface that the menu item identified by [T] is clicked
 */
interface MenuClickListener<T> {
    /**
     * Receives the item itself, not its position in the menu.
     */
    fun onMenuItemClicked(menuItem: T)
}
