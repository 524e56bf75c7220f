/*
 * Enumerates the player client identities that buildPlayerConfig copies into PlayerClient, and
 * parcels each one by writing only the constant's name.
 */
package de.brilero.vod.ui.cbc

import android.os.Parcel
import android.os.Parcelable

enum class Client(val clientIdentifier: String, val appName: String) : Parcelable {
    SUPER_RTL_BRILERO(
        "superrtltoggo",
        "superrtltoggo"
    ),
    FOUNDATION(
        "qa",
        "foundation_player_android"
    );

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    /**
     * valueOf throws when the string read back is null or matches no constant.
     */
    companion object CREATOR : Parcelable.Creator<Client> {
        override fun createFromParcel(parcel: Parcel): Client {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Client?> {
            return arrayOfNulls(size)
        }
    }
}
