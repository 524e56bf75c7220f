/*
 * Request payload that combines the id, context, property and execute blocks of the payload
 * package.
 */
package de.brilero.vod.api.generic.model.recommendation.payload

interface RecommendationRequestPayload {
    val id: RecommendationPayloadId

    val context: RecommendationPayloadContext
    val property: RecommendationPayloadProperty

    val execute: RecommendationPayloadExecute
}
