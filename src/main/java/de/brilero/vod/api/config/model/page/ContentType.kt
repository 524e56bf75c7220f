/*
 * Enum of page content types that Gson reads from config strings through @SerializedName and that
 * is parceled by constant name. writeToParcel stores name() and CREATOR restores it with valueOf,
 * so renaming a constant stops older parceled values from being read back.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class ContentType : Parcelable {
    @SerializedName(value = "default", alternate = [""]) DEFAULT,
    @SerializedName("default_only") DEFAULT_ONLY,
    @SerializedName("video") VIDEO,
    @SerializedName("audio") AUDIO,
    @SerializedName("radio") RADIO,
    @SerializedName("game") GAME,
    @SerializedName("brand_world") BRAND_WORLD,
    @SerializedName("lottery") LOTTERY,
    @SerializedName("marketing_world") MARKETING_WORLD,
    /**
     * Both "neutral" and "filtered_neutral" read as NEUTRAL; Gson accepts alternate names only
     * when reading and always writes the value name.
     */
    @SerializedName(value = "neutral", alternate = ["filtered_neutral"]) NEUTRAL,
    @SerializedName("filtered_video") FILTERED_VIDEO,
    @SerializedName("filtered_game") FILTERED_GAME,
    @SerializedName("filtered_lottery") FILTERED_LOTTERY,
    @SerializedName("filtered_audio") FILTERED_AUDIO,
    @SerializedName(value = "web_channels", alternate = ["WebChannels"]) WEB_CHANNELS,
    /**
     * Content types of the page trackers (AnalyticsLogHandler's menu links); no config JSON names
     * them.
     */
    VOD,
    TV,
    GAMES,
    INTERACTIVE_VIDEO,
    LOTTERY_DETAIL;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ContentType> = object : Parcelable.Creator<ContentType> {
            // The cast throws when the parcel holds a null string, and valueOf throws for a name
            // that no constant has.
            override fun createFromParcel(source: Parcel) = valueOf(source.readString() as String)
            override fun newArray(size: Int): Array<out ContentType?> = arrayOfNulls(size)
        }
    }
}
