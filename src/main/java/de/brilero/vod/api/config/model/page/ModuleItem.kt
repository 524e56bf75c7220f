/*
 * Describes one entry inside a page module: its identity, images, videos, text, publish details,
 * style and two kinds of action. It extends Serializable so implementations can be written through
 * Java serialization.
 */
package de.brilero.vod.api.config.model.page

import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.generic.model.ContentItem
import java.io.Serializable

/**
 * contentItem, teaser and extraData are declared var, so they can be set after the item is
 * created; all other members are read-only.
 */
interface ModuleItem : Serializable {
    val id: String?
    val pageId: String?
    val uName: String?

    val collectionId: String?

    val type: ModuleItemType?

    val intent: String?

    val title: String?
    val description: String?
    val image: String?
    val animated: Boolean?

    val firstImage: String?

    val images: List<String>?
    val imageAltList: List<String>?
    val imageAlts: ImageAlt?
    val imageAltText: String?
    val landscapeImage: String?
    val portraitImage: String?

    val video: String?
    val videos: List<String>?
    val published: PublishDetail?

    val shortDescription: String?
    val position: Int?

    val redirectLink: String?

    val moduleAction: ModuleItemAction?
    val moduleNewAction: ModuleItemNewAction?

    val style: ModuleStyle?

    val accessibility: List<ModuleAccessibilityConfig>?

    var contentItem: ContentItem?
    var teaser: Boolean?

    var extraData: Any?

    val emailAddress: String?
}
