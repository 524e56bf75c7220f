/*
 * Holds one recommendation content block parsed by Gson. Dotted JSON keys such as "algorithm.name"
 * map to single properties by their literal names, not as nested paths.
 */
package de.brilero.de.data3ready.config.model.recommendation.mbox.content

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.recommendation.mbox.content.RecommendationContent

/**
 * The day count is kept as the String it was parsed as, and the nested recommendations object is
 * declared non-null.
 */
data class RecommendationContentImpl(
	@SerializedName("criteria.title")
	override val criteriaTitle: String,
	@SerializedName("algorithm.name")
	override val algorithmName: String,
	@SerializedName("algorithm.dayCount")
	override val algorithmDayCount: String,
	@SerializedName("adobeRecommendations")
	override val adobeRecommendations: AdobeRecommendationsImpl
) : RecommendationContent
