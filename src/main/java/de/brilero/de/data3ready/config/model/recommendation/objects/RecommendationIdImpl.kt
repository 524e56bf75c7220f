/*
 * Carries the single value read from the JSON key "tntId".
 */
package de.brilero.de.data3ready.config.model.recommendation.objects

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.recommendation.objects.RecommendationId

/**
 * Declared non-null as a String.
 */
data class RecommendationIdImpl(
	@SerializedName("tntId")
	override val tntId: String
) : RecommendationId
