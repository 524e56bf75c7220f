/*
 * Describes a bottom menu by its items, a publish rule and a page size that may be null.
 */
package de.brilero.vod.api.config.model.bottom_menu

import de.brilero.vod.api.config.model.publishDetail.PublishDetail

interface BottomMenu {
    val pageSize: Int?
    val itemList: List<BottomMenuItem>
    val publishRule: PublishDetail
}
