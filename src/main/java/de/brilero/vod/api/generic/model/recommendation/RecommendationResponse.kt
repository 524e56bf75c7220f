/*
 * Recommendation reply with client, request id, edge host, an optional status and a telemetry
 * token. It also holds a RecommendationId and a RecommendationExecute, whose mBoxes lead through
 * their options to the recommended content.
 */
package de.brilero.vod.api.generic.model.recommendation

import de.brilero.vod.api.generic.model.recommendation.objects.RecommendationExecute
import de.brilero.vod.api.generic.model.recommendation.objects.RecommendationId

interface RecommendationResponse {
    val client: String
    val requestId: String

    val edgeHost: String

    val status: Long?

    val telemetryServerToken: String

    val id: RecommendationId
    val execute: RecommendationExecute
}
