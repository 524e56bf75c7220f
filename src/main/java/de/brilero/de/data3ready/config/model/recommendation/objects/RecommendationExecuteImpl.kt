/*
 * Wraps the list of mbox results found under the JSON key "mboxes", which maps to the property
 * mBoxes.
 */
package de.brilero.de.data3ready.config.model.recommendation.objects

import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.model.recommendation.mbox.RecommendationMBoxImpl
import de.brilero.vod.api.generic.model.recommendation.objects.RecommendationExecute

/**
 * The list itself is non-null, and an empty JSON array yields an empty list.
 */
data class RecommendationExecuteImpl(
	@SerializedName("mboxes")
	override val mBoxes: List<RecommendationMBoxImpl>
) : RecommendationExecute
