/*
 * Holds one detailed result entry from a recommendation response, with each property read by Gson
 * from the JSON key named in its @SerializedName.
 */
package de.brilero.de.data3ready.config.model.recommendation.mbox.content

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.recommendation.mbox.content.RecommendationEntityDetails

/**
 * Only name is nullable; id and assetType are declared non-null.
 */
data class RecommendationEntityDetailsImpl(
	@SerializedName("id")
	override val id: String,
	@SerializedName("name")
	override val name: String?,
	@SerializedName("assetType")
	override val assetType: String
) : RecommendationEntityDetails
