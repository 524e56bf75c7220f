/*
 * Carries analytics metadata for a piece of player content, and each property has a default, so a
 * JSON object missing any field still decodes, giving empty lists or null.
 */
package de.gartenia.player.api

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Both LocalDate fields use the kotlinx-datetime default serializer, which reads and writes
 * ISO-8601 date strings.
 */
@Serializable
data class PlayerContentGoogleAnalytics(
    val editorialSources: List<String> = emptyList(),
    val editorialUnit: String? = null,
    val embedType: String? = null,
    val firstHeadline: String? = null,
    val firstPublicationDate: LocalDate? = null,
    val headline: String? = null,
    val keywords: List<String> = emptyList(),
    val lastPublicationDate: LocalDate? = null,
    val playlist: String? = null,
    val tags: List<String> = emptyList()
)
