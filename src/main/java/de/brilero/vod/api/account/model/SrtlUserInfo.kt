/*
 * Holds the user account data that Gson reads from JSON and lets Android pass it between
 * components as a Parcel. The private Parcel constructor must read the fields in the same order
 * that writeToParcel writes them: subscription, a 0/1 flag, the permissions if the flag is set,
 * error, then errorDescription.
 */
package de.brilero.vod.api.account.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.account.model.permissions.SrtlPermissions

/**
 * Represents the user.
 *
 * @property subscription subscription package
 * @property permissions permission for the account
 * @property error error of the call, NULL on success
 * @property errorDescription error description of the call, NULL on success
 */
data class SrtlUserInfo(
    @SerializedName("sub")              val subscription: String?,
    @SerializedName("permissions")      val permissions: SrtlPermissions?,
    @SerializedName("error")            val error: String?,
    @SerializedName("error_description") val errorDescription: String?
):  Parcelable{
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SrtlUserInfo> = object : Parcelable.Creator<SrtlUserInfo> {
            override fun createFromParcel(source: Parcel): SrtlUserInfo = SrtlUserInfo(source)
            override fun newArray(size: Int): Array<SrtlUserInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * A flag of 0 gives null permissions. Any other value reads a nested SrtlPermissions from the
     * same parcel, at the position where it was written.
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readInt().let { if(it ==0) null else it }?.let { SrtlPermissions.CREATOR.createFromParcel(source) },
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        this.writeString(subscription)
        // The int flag tells the constructor whether nested permission data follows in the parcel.
        if (permissions == null) {
            this.writeInt(0)
        } else {
            this.writeInt(1)
            permissions.writeToParcel(this, flags)
        }
        this.writeString(error)
        this.writeString(errorDescription)
    }
}
