/*
 * Navigation item that adds a content type and an integer background color.
 */
package de.brilero.vod.api.config.model.page

interface TopNavigationItem : BaseNavigationItem {
    val contentType: ContentType
    val backgroundColor: Int
}
