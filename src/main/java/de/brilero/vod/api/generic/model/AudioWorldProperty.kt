/*
 * Minimal id, title and uName reference used by ContentItem's audio world property fields.
 */
package de.brilero.vod.api.generic.model

interface AudioWorldProperty {
    val id: String?
    val title: String?
    val uName: String?
}
