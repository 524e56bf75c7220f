/*
 * Maps the response tokens attached to an mbox option into four string properties.
 */
package de.brilero.de.data3ready.config.model.recommendation.mbox

import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.recommendation.mbox.RecommendationMBoxResponseTokens

/**
 * Dotted names such as activity.id and profile.5_percent_group are single literal JSON keys for
 * Gson, not nested objects.
 */
data class RecommendationMBoxResponseTokensImpl(
    @SerializedName("activity.id")
    override val activityId: String,

    @SerializedName("experience.name")
    override val experienceName: String,

    @SerializedName("activity.name")
    override val activityName: String,

    @SerializedName("profile.5_percent_group")
    override val profilePercentGroup: String,
) : RecommendationMBoxResponseTokens
