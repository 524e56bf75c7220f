/*
 * Carries the mboxes list under the JSON key "mboxes"; the concrete element type lets Gson build
 * each entry when parsing.
 */
package de.brilero.de.data3ready.config.model.recommendation.payload

import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.model.recommendation.mbox.RecommendationMBoxImpl
import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationPayloadExecute

data class RecommendationPayloadExecuteImpl(
    @SerializedName("mboxes")
    override val mboxes: List<RecommendationMBoxImpl>
) : RecommendationPayloadExecute
