/*
 * One option of an mbox: type and source type strings, optional response tokens and its
 * RecommendationContent.
 */
package de.brilero.vod.api.generic.model.recommendation.mbox

import de.brilero.vod.api.generic.model.recommendation.mbox.content.RecommendationContent

interface RecommendationMBoxOptions {
    val type: String
    val sourceType: String

    val responseTokens: RecommendationMBoxResponseTokens?

    val content: RecommendationContent
}
