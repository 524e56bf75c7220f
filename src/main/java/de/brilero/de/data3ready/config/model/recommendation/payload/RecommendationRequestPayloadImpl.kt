/*
 * Assembles the id, context, execute and property parts into one object that Gson maps to a JSON
 * object with those four keys.
 */
package de.brilero.de.data3ready.config.model.recommendation.payload

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationRequestPayload

/**
 * Concrete field types let Gson rebuild the whole nested tree when parsing.
 */
data class RecommendationRequestPayloadImpl(
    @SerializedName("id")
    override val id: RecommendationPayloadIdImpl,
    @SerializedName("context")
    override val context: RecommendationPayloadContextImpl,
    @SerializedName("execute")
    override val execute: RecommendationPayloadExecuteImpl,
    @SerializedName("property")
    override val property: RecommendationPayloadPropertyImpl
) : RecommendationRequestPayload
