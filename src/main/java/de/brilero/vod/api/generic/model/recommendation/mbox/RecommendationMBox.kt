/*
 * Named mbox with an optional index and optional parameters, plus its list of options; request
 * payloads and responses share this type.
 */
package de.brilero.vod.api.generic.model.recommendation.mbox

interface RecommendationMBox {
    val index: Int?
    val name: String

    val parameters: RecommendationMBoxParameters?

    val options: List<RecommendationMBoxOptions>
}
