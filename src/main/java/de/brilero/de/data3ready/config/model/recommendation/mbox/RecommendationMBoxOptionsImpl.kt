/*
 * Describes one mbox option, pairing its content with a type, a source type and optional response
 * tokens.
 */
package de.brilero.de.data3ready.config.model.recommendation.mbox

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import de.brilero.de.data3ready.config.adapter.ContentDataTypeAdapter
import de.brilero.vod.api.generic.model.recommendation.mbox.RecommendationMBoxOptions
import de.brilero.vod.api.generic.model.recommendation.mbox.content.RecommendationContent

/**
 * Content is typed as an interface that Gson cannot construct, so this field-level JsonAdapter
 * hands reading and writing of that key to ContentDataTypeAdapter.
 */
data class RecommendationMBoxOptionsImpl(
    @SerializedName("content")
    @JsonAdapter(ContentDataTypeAdapter::class)
    override val content: RecommendationContent,

    @SerializedName("type")
    override val type: String,

    @SerializedName("responseTokens")
    override val responseTokens: RecommendationMBoxResponseTokensImpl?,

    @SerializedName("sourceType")
    override val sourceType: String,
) : RecommendationMBoxOptions
