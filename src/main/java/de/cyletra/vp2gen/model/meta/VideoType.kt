/*
 * Maps each video kind to a lowercase string value, for example BUMPER to "bumper".
 */
package de.cyletra.vp2gen.model.meta

enum class VideoType(
    val value: String
) {
    AD("ad"),
    BUMPER("bumper"),
    VIDEO("video")
}
