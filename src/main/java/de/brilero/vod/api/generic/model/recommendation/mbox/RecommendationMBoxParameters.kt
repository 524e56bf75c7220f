/*
 * Mbox parameters: a read-only atProperty string and an entityId that can be reassigned.
 */
package de.brilero.vod.api.generic.model.recommendation.mbox

interface RecommendationMBoxParameters {
    val atProperty: String
    var entityId: String
}
