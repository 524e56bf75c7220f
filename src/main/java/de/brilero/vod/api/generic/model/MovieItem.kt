/*
 * Movie content adding characterTitle and a seasonNo string to ContentItem.
 */
package de.brilero.vod.api.generic.model

interface MovieItem : ContentItem {
    val characterTitle: String?
    val seasonNo: String?
}
