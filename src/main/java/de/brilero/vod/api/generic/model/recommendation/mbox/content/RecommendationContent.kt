/*
 * Content of an mbox option: criteria title, algorithm name and day count (all strings), and the
 * map-based recommendation results.
 */
package de.brilero.vod.api.generic.model.recommendation.mbox.content

interface RecommendationContent {
    val criteriaTitle: String
    val algorithmDayCount: String
    val algorithmName: String

    val adobeRecommendations: AdobeRecommendations
}
