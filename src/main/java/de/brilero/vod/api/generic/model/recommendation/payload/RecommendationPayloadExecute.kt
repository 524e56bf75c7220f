/*
 * Execute block of a request payload, listing the RecommendationMBox entries it sends.
 */
package de.brilero.vod.api.generic.model.recommendation.payload

import de.brilero.vod.api.generic.model.recommendation.mbox.RecommendationMBox

interface RecommendationPayloadExecute {
    val mboxes: List<RecommendationMBox>
}
