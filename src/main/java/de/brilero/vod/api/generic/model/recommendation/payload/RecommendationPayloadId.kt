/*
 * Id block of a RecommendationRequestPayload, holding one tntId string.
 */
package de.brilero.vod.api.generic.model.recommendation.payload

interface RecommendationPayloadId {
    val tntId: String
}
