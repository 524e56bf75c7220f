/*
 * Lists the states a menu button can take.
 */
package de.brilero.vod.ui.generic.view.menu.view

enum class MenuButtonState {
    NORMAL, SELECTED, DISABLED, ENABLED
}
