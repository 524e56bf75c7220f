/*
 * Execute block of a RecommendationResponse, holding its list of mboxes.
 */
package de.brilero.vod.api.generic.model.recommendation.objects

import de.brilero.vod.api.generic.model.recommendation.mbox.RecommendationMBox

interface RecommendationExecute {
    val mBoxes: List<RecommendationMBox>
}
