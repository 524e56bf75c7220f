/*
 * Holds a user's permission groups as read from JSON by Gson, with one optional section per key,
 * and carries them between Android components as a Parcelable. writeToParcel flattens the sections
 * in declaration order, putting an int flag before each one: 0 means absent and 1 means present.
 * Creator.createFromParcel reads the same flags and sections back in the same order to rebuild the
 * object. Android locates the Creator through the public static CREATOR field.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every section is nullable, so a key that is missing from the JSON leaves that section null.
 */
data class SrtlPermissions(
    @SerializedName("general") val general: SrtlGeneral?,
    @SerializedName("streaming") val streaming: SrtlStreaming?,
    @SerializedName("watchFeatures") val watchFeatures: SrtlWatchFeatures?,
    @SerializedName("advertising") val advertising: SrtlAdvertising?,
    @SerializedName("music") val music: SrtlMusic?,
    @SerializedName("podcasts") val podcasts: SrtlPodcasts?,
    @SerializedName("radio") val radio: SrtlRadio?,
    @SerializedName("magazine") val magazine: SrtlMagazine?,
    @SerializedName("audiobooks") val audiobooks: SrtlAudiobooks?,
    @SerializedName("brilero") val brilero: SrtlBrilero?,
) : Parcelable {

    /**
     * The order of these ten blocks is the wire format. Each present section writes its own data
     * straight into the same Parcel after its flag, so reordering a block here without the same
     * change in Creator shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (general == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            general.writeToParcel(dest, flags)
        }
        if (streaming == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            streaming.writeToParcel(dest, flags)
        }
        if (watchFeatures == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            watchFeatures.writeToParcel(dest, flags)
        }
        if (advertising == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            advertising.writeToParcel(dest, flags)
        }
        if (music == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            music.writeToParcel(dest, flags)
        }
        if (podcasts == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            podcasts.writeToParcel(dest, flags)
        }
        if (radio == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            radio.writeToParcel(dest, flags)
        }
        if (magazine == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            magazine.writeToParcel(dest, flags)
        }
        if (audiobooks == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            audiobooks.writeToParcel(dest, flags)
        }
        if (brilero == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            brilero.writeToParcel(dest, flags)
        }
    }

    /**
     * Returning 0 marks the flattened data as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SrtlPermissions> {
        /**
         * Kotlin evaluates constructor arguments left to right, so each flag is read just before
         * its section, in the order writeToParcel wrote them. A flag of 0 leaves the section null,
         * and any other value reads it. For example, with only streaming present, the parcel
         * starts 0, 1, then the streaming data, then eight 0 flags.
         */
        override fun createFromParcel(parcel: Parcel): SrtlPermissions {
            return SrtlPermissions(
                if (parcel.readInt() == 0) null else SrtlGeneral.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SrtlStreaming.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SrtlWatchFeatures.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<SrtlAdvertising>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SrtlMusic.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SrtlPodcasts.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SrtlRadio.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SrtlMagazine.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<SrtlAudiobooks>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SrtlBrilero.CREATOR.createFromParcel(parcel),
            )
        }

        /**
         * Allocates an array of the requested size for Parcelable arrays, with every entry
         * starting as null.
         */
        override fun newArray(size: Int): Array<SrtlPermissions?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SrtlPermissions> = Creator()
    }
}
