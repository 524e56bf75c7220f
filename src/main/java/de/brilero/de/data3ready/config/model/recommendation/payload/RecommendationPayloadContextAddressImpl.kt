/*
 * Gson-mapped data class holding one url string under the JSON key "url".
 */
package de.brilero.de.data3ready.config.model.recommendation.payload

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationPayloadContextAddress

data class RecommendationPayloadContextAddressImpl(
    @SerializedName("url")
    override val url: String
) : RecommendationPayloadContextAddress {
    /**
     * Copies url from any other implementation of the interface into this Gson-annotated type.
     */
    constructor(recommendationPayloadContextAddress: RecommendationPayloadContextAddress) : this(
        url = recommendationPayloadContextAddress.url
    )
}
