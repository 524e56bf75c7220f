package de.brilero.de.data3ready.config.model.recommendation.mbox.content

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.recommendation.mbox.content.AdobeRecommendations

import java.util.LinkedHashMap

/**
 * LinkedHashMap keeps the JSON key order as parsed. Either map may be null.
 */
data class AdobeRecommendationsImpl(
	@SerializedName("recommendedItems")
	override val recommendedItems: LinkedHashMap<String, String>?,
	@SerializedName("recDetailedResults")
	override val recDetailedResults: LinkedHashMap<String, RecommendationEntityDetailsImpl>?
) : AdobeRecommendations
