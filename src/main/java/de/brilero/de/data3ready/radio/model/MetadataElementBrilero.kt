/*
 * Gson fills each property from the JSON field named in its @SerializedName, leaving null where a
 * field is missing.
 */
package de.brilero.de.data3ready.radio.model

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.radio.MetadataElement

/**
 * Song, artist and separator are var, so they can be changed after parsing; the other fields stay
 * fixed.
 */
data class MetadataElementBrilero(
    @SerializedName("start") override val start: String? = null,
    @SerializedName("start_timestamp") override val startTimestamp: String? = null,
    @SerializedName("duration") override val duration: String? = null,
    @SerializedName("song") override var song: String? = null,
    @SerializedName("artist") override var artist: String? = null,
    @SerializedName("timezone") override val timezone: String? = null,
    @SerializedName("channel") override val channel: String? = null,
    @SerializedName("position") override val position: String? = null,
    @SerializedName("separator") override var separator: String? = null,
    @SerializedName("type") override val type: String? = null
) : MetadataElement() {

    /**
     * A null artist or song prints as the text null; separator is not used here.
     */
    override fun toString(): String {
        return "$artist - $song"
    }
}
