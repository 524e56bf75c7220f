/*
 * Holds a channel string and a nested address under the JSON keys "channel" and "address"; the
 * concrete address type lets Gson construct it.
 */
package de.brilero.de.data3ready.config.model.recommendation.payload

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationPayloadContext

data class RecommendationPayloadContextImpl(
    @SerializedName("channel")
    override val channel: String,
    @SerializedName("address")
    override val address: RecommendationPayloadContextAddressImpl
) : RecommendationPayloadContext
