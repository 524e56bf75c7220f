/*
 * Serializable contract exposing optional lists of top navigation items and bottom menu items.
 */
package de.brilero.vod.api.config.model.page

import de.brilero.vod.api.config.model.bottom_menu.BottomMenu
import java.io.Serializable

interface MainMenuItem : Serializable {
    val topNavigationItems: List<TopNavigationItem>?
    val bottomMenuItems: List<BottomMenu>?
}
