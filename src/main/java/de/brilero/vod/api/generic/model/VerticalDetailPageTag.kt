package de.brilero.vod.api.generic.model

/**
 * Tag for vertical details page elements.
 */
interface VerticalDetailPageTag {
    /**
     * Non-null Int, so every tag has a color, while text may be null.
     */
    val backgroundColor: Int
    val text: String?
}
