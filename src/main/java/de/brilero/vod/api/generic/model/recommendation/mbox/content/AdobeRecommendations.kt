/*
 * Recommendation results as two nullable maps keyed by strings: one maps to item strings, the
 * other to RecommendationEntityDetails.
 */
package de.brilero.vod.api.generic.model.recommendation.mbox.content

interface AdobeRecommendations {
    val recommendedItems: Map<String, String>?
    val recDetailedResults: Map<String, RecommendationEntityDetails>?
}
