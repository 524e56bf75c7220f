/*
 * Holds a recommendation response parsed by Gson, binding each property to the JSON key in its
 * SerializedName annotation and exposing it through the RecommendationResponse interface.
 */
package de.brilero.de.data3ready.config.model.recommendation

import com.google.gson.annotations.SerializedName
import de.brilero.de.data3ready.config.model.recommendation.objects.RecommendationExecuteImpl
import de.brilero.de.data3ready.config.model.recommendation.objects.RecommendationIdImpl
import de.brilero.vod.api.generic.model.recommendation.RecommendationResponse

/**
 * Only status is nullable, and the nested id and execute objects use concrete Impl classes so Gson
 * can build them by reflection.
 */
data class RecommendationResponseImpl(
    @SerializedName("status")
    override val status: Long?,
    @SerializedName("requestId")
    override val requestId: String,
    @SerializedName("client")
    override val client: String,
    @SerializedName("id")
    override val id: RecommendationIdImpl,
    @SerializedName("edgeHost")
    override val edgeHost: String,
    @SerializedName("telemetryServerToken")
    override val telemetryServerToken: String,
    @SerializedName("execute")
    override val execute: RecommendationExecuteImpl,
) : RecommendationResponse
