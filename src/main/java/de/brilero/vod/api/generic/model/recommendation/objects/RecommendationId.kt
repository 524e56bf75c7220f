/*
 * Identifier block of a RecommendationResponse, holding one tntId string.
 */
package de.brilero.vod.api.generic.model.recommendation.objects

interface RecommendationId {
    val tntId: String
}
