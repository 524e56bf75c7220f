/*
 * Contract for three nullable image strings: portrait, logo and background.
 */
package de.brilero.vod.api.config.model.page

interface ImageAlt {
    val portrait: String?
    val logo: String?
    val background: String?
}
