/*
 * Carries an mbox's parameters; because every property has a default, Kotlin also generates a
 * no-argument constructor, so Gson keeps the defaults for absent keys.
 */
package de.brilero.de.data3ready.config.model.recommendation.mbox

import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.recommendation.mbox.RecommendationMBoxParameters

/**
 * Gson matches entity.id as one literal key, not a nested path; entityId is a var, and changing it
 * changes equals and hashCode.
 */
data class RecommendationMBoxParametersImpl(
    @SerializedName("at_property")
    override val atProperty: String = "",

    @SerializedName("entity.id")
    override var entityId: String = "",
) : RecommendationMBoxParameters
