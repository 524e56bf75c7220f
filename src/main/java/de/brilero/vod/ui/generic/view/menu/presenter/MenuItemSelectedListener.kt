package de.brilero.vod.ui.generic.view.menu.presenter

import de.brilero.vod.api.config.model.page.ContentType

/**
 * Listener to pass the selected MenuItem to inform the user of this listener that the menu item identified by [T] is selected
 */
abstract class MenuItemSelectedListener<T> {

    /**
     * Public mutable flag that this class never reads or writes; subclasses and callers maintain
     * it.
     */
    var isOnGoingSelection = false

    /**
     * Called when item is selected and we know its content type
     */
    open fun onSelected(item: T, contentType: ContentType) {
    }

    /**
     * Called when item is deselected
     */
    open fun deselected() {
    }

    /**
     * Called when item is selected and we do not know its content type
     */
    open fun onSelected(item: T) {
    }
}
