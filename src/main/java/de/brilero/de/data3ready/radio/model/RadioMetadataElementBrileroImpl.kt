/*
 * Gson model for one radio metadata entry, exposed through RadioMetadataElement; every JSON field
 * is optional and defaults to null, the two numeric getters turn a missing value into 0, and song,
 * artist and separator stay mutable after parsing through their setters.
 */
package de.brilero.de.data3ready.radio.model

import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.radio.RadioMetadataElement

data class RadioMetadataElementBrileroImpl(
    @SerializedName("start")
    private val start: String? = null,
    @SerializedName("start_timestamp")
    private val startTimestamp: Long? = null,
    @SerializedName("duration")
    private val duration: Long? = null,
    @SerializedName("song")
    private var song: String? = null,
    @SerializedName("artist")
    private var artist: String? = null,
    @SerializedName("timezone")
    private val timezone: String? = null,
    @SerializedName("channel")
    private val channel: String? = null,
    @SerializedName("position")
    private val position: String? = null,
    @SerializedName("separator")
    private var separator: String? = null,
    @SerializedName("type")
    private val type: String? = null

) : RadioMetadataElement() {

    override fun getStart(): String? = start
    /**
     * A reply without start_timestamp reads as 0 here, so callers cannot tell a missing value from
     * a real zero; duration below behaves the same.
     */
    override fun getStartTimestamp(): Long = startTimestamp ?: 0
    override fun getDuration(): Long = duration ?: 0
    override fun getSong(): String? = song
    override fun getArtist(): String? = artist
    override fun getTimezone(): String? = timezone
    override fun getChannel(): String? = channel
    override fun getPosition(): String? = position
    override fun getSeparator(): String? = separator
    override fun getType(): String? = type

    /**
     * Because this is a data class, changing song, artist or separator also changes equals and
     * hashCode results for the instance.
     */
    fun setSong(song: String?) {
        this.song = song
    }

    fun setArtist(artist: String?) {
        this.artist = artist
    }

    fun setSeparator(separator: String?) {
        this.separator = separator
    }

    /**
     * Only artist and song appear, and a null one prints as "null", e.g. artist "A" with no song
     * gives "A - null"; separator is not used.
     */
    override fun toString(): String = "$artist - $song"

}
