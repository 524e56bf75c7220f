/*
 * Smallest bookmark contract, exposing only a position as a Double.
 */
package de.brilero.vod.api.vod.room.model

interface BaseBookmarkItem {

    val position: Double
}
