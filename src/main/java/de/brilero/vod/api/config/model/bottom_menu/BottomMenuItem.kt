/*
 * Defines one Parcelable bottom menu entry: its identity, type, title, content type, publish rule,
 * default and selected icons, and its two background colors as Int.
 */
package de.brilero.vod.api.config.model.bottom_menu

import android.os.Parcelable
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.publishDetail.PublishDetail

interface BottomMenuItem : Parcelable {
    val id: String
    val type: BottomMenuItemType
    val title: String
    val contentType: ContentType
    val publishRule: PublishDetail
    val defaultIcon: String
    val selectedIcon: String
    val defaultBackgroundColor: Int
    val selectedBackgroundColor: Int
    val metadata: BottomMenuItemMetadata
}
