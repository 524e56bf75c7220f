/*
 * Gson-mapped data class carrying one tntId string, read from and written to the JSON key "tntId".
 */
package de.brilero.de.data3ready.config.model.recommendation.payload

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationPayloadId

data class RecommendationPayloadIdImpl(
    @SerializedName("tntId")
    override val tntId: String
) : RecommendationPayloadId
