/*
 * Identifies a client app and is made Parcelable by hand. writeToParcel writes clientIdentifier,
 * appName and scope in that order, and CREATOR reads them back in the same order. Changing either
 * order breaks the other. The companion constants hold known client identifier values.
 */
package de.cyletra.player.core.model.meta

import android.os.Parcel
import android.os.Parcelable

/**
 * clientIdentifier: mandatory client identifier (e.g. "rtlplus")
 * appName: mandatory app name in lowercase (e.g. rtlplusmpaaudiobook_android)
 * scope: optional scope (e.g. "RTLPLUS")
 */
data class PlayerClient(
    val clientIdentifier: String,
    val appName: String,
    val scope: String? = null
) : Parcelable {

    companion object {

        const val CLIENT_IDENTIFIER_QA = "qa"
        const val CLIENT_IDENTIFIER_RTL_PLUS = "rtlplus"
        const val CLIENT_IDENTIFIER_RTL_DE = "rtl"
        const val CLIENT_IDENTIFIER_RTL_DIGITAL_NEWS = "rtldigitalnews"
        const val CLIENT_IDENTIFIER_RTL_PLUS_PODCAST = "rtlplusmpapodcast"
        const val CLIENT_IDENTIFIER_RTL_PLUS_AUDIOBOOK = "rtlplusmpaaudiobook"
        const val CLIENT_IDENTIFIER_RTL_PLUS_WATCH = "rtlplusmpawatch"
        const val CLIENT_IDENTIFIER_RTL_PLUS_RADIO = "rtlplusmparadio"

        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayerClient> {
            // The first two reads use !!, so a parcel holding null there throws
            // NullPointerException. scope may be null.
            override fun createFromParcel(parcel: Parcel) = PlayerClient(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<PlayerClient>(size)
        }

    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clientIdentifier)
        dest.writeString(appName)
        dest.writeString(scope)
    }
}
