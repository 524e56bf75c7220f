package de.brilero.vod.api.account.model

/**
 * Personalized recommendations for genres and sagas.
 */
interface GenreAndSagaRecommendations {

    /** Recommendations for genres. */
    val genres: Map<String, Any>?

    /** Recommendations for sagas. */
    val sagas: Map<String, Any>?

}
