package de.brilero.vod.api.account.model

import de.brilero.vod.api.config.model.GenreRecommendations

/**
 * Contract for caching [GenreRecommendations]. Holds the current value (see [getCurrentGenres])
 * and a stored copy (see [load] / [save] / [clear]). This is the genre counterpart of
 * [RecommendationsCache].
 */
interface GenresCache {

    /** Returns the current [GenreRecommendations], or null. */
    fun getCurrentGenres(): GenreRecommendations?

    /** Returns the stored [GenreRecommendations], or null if none has been saved. */
    @Throws(Exception::class)
    fun load(): GenreRecommendations?

    /** Stores [genres] so a later [load] can return them. */
    fun save(genres: GenreRecommendations)

    /** Removes the stored value. */
    fun clear()

}
