/*
 * Holds optional navigation data for a menu item; every member may be null, so readers must handle
 * each absent field.
 */
package de.brilero.vod.api.config.model.bottom_menu

import de.brilero.vod.api.config.model.page.NewActionType

interface BottomMenuItemMetadata {
    val actionType: NewActionType?
    val pageId: String?
    val section: BottomMenuSection?
    val filter: BottomMenuFilter?
    val redirectUrl: String?
    val direction: BottomMenuDirection?
    val assetType: String?
    val verticalType: String?
    val uName: String?
    val verticalUName: String?
    val emailAddress: String?
}
