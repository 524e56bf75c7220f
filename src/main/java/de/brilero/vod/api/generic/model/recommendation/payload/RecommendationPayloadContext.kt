/*
 * Request context made of a channel string and a RecommendationPayloadContextAddress.
 */
package de.brilero.vod.api.generic.model.recommendation.payload

interface RecommendationPayloadContext {
    val channel: String

    val address: RecommendationPayloadContextAddress
}
