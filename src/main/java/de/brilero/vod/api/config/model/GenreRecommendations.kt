/*
 * Wraps a genre map with untyped, nullable values; genres is open so subclasses can override it.
 */
package de.brilero.vod.api.config.model

open class GenreRecommendations(
    genres: Map<String, Any?>
) {
    open val genres = genres
}
