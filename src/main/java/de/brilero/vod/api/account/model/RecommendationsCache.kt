package de.brilero.vod.api.account.model

import de.brilero.vod.api.config.model.SagaRecommendations

/**
 * Contract for caching [SagaRecommendations]. Holds the current value
 * (see [getCurrentRecommendations]) and a stored copy (see [load] / [save] / [clear]).
 */
interface RecommendationsCache {

    /** Returns the current [SagaRecommendations], or null. */
    fun getCurrentRecommendations(): SagaRecommendations?

    /** Returns the stored recommendations, or null if none have been saved. */
    @Throws(Exception::class)
    fun load(): SagaRecommendations?

    /** Stores [recommendations] so a later [load] can return them. */
    fun save(recommendations: SagaRecommendations)

    /** Removes the stored recommendations. */
    fun clear()

}
