package de.brilero.vod.api.generic.model

import java.io.Serializable

/**
 * Marker interface for Picture definition
 */
interface Picture : Serializable {
    /**
     * Every field is nullable, and width and height may be unknown.
     */
    val url: String?
    val type: String?
    val width: Int?
    val height: Int?
}
