/*
 * Exposes a nullable, string-keyed map of genre data with untyped values.
 */
package de.brilero.vod.api.account.model

interface Genres {
    val genresMap: Map<String, Any?>?
}
