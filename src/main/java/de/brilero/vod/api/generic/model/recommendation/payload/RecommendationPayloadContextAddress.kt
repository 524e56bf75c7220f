/*
 * Address part of a request context, holding one url string.
 */
package de.brilero.vod.api.generic.model.recommendation.payload

interface RecommendationPayloadContextAddress {
    val url: String
}
