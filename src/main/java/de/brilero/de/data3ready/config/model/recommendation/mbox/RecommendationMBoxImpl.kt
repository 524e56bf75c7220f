/*
 * Models one mbox entry of a recommendation response: its index and name, optional parameters, and
 * a list of option entries, each read from the JSON key in its SerializedName annotation.
 */
package de.brilero.de.data3ready.config.model.recommendation.mbox

import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.recommendation.mbox.RecommendationMBox

data class RecommendationMBoxImpl(
    @SerializedName("index")
    override val index: Int?,

    @SerializedName("name")
    override val name: String,

    @SerializedName("parameters")
    override val parameters: RecommendationMBoxParametersImpl? = null,

    @SerializedName("options")
    override val options: List<RecommendationMBoxOptionsImpl> = emptyList(),
) : RecommendationMBox
