package de.brilero.de.data3ready.radio.model

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.radio.MetadataElement
import de.brilero.vod.api.radio.RadioMetadata

/**
 * Gson fills the private fields as the concrete Brilero type; the overrides below expose them only
 * as MetadataElement.
 */
data class RadioMetadataBrilero(
    @SerializedName("data") private val dataElement: MetadataElementBrilero? = null,
    @SerializedName("next") private val nextElement: MetadataElementBrilero? = null
) : RadioMetadata() {

    override val data: MetadataElement?
        get() = dataElement

    override val next: MetadataElement?
        get() = nextElement

    override fun toString(): String {
        return "RadioMetadataBrilero(data=$dataElement, next=$nextElement)"
    }
}
