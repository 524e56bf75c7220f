/*
 * Exposes optional landscape and portrait image objects, typed by the brand-world implementation
 * class.
 */
package de.brilero.vod.api.generic.model

import de.brilero.vod.api.brandworld.model.VideoItemObjectImpl

interface VideoItem {
    val landscapeImage: VideoItemObjectImpl?
    val portraitImage: VideoItemObjectImpl?
}
