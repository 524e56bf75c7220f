/*
 * Property block of a request payload, holding one token string.
 */
package de.brilero.vod.api.generic.model.recommendation.payload

interface RecommendationPayloadProperty {
    val token: String
}
