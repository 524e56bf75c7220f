/*
 * Gson-mapped data class holding a single token string, serialized under the JSON key "token".
 */
package de.brilero.de.data3ready.config.model.recommendation.payload

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationPayloadProperty

data class RecommendationPayloadPropertyImpl(
    @SerializedName("token")
    override val token: String
) : RecommendationPayloadProperty
