/*
 * Holds the claims of a JWT body, which Gson maps through the standard claim names, with the
 * permissions as a nested object. The class writes itself to an Android Parcel, and its Creator
 * rebuilds it in the same field order, including the nested permissions.
 */
package de.brilero.vod.api.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.account.model.permissions.SrtlPermissions

data class SrtlJWTPayload(

    @SerializedName("exp")
    val exp: Long?,

    @SerializedName("iat")
    val iat: String?,

    @SerializedName("auth_time")
    val authTime: String?,

    @SerializedName("jti")
    val jti: String?,

    @SerializedName("iss")
    val iss: String?,

    @SerializedName("sub")
    val subscription: String?,

    @SerializedName("typ")
    val typ: String?,

    @SerializedName("azp")
    val azp: String?,

    @SerializedName("session_state")
    val sessionState: String?,

    @SerializedName("allowed-origins")
    val allowedOrigins: List<String>?,

    @SerializedName("scope")
    val scope: String?,

    @SerializedName("sid")
    val sid: String?,

    @SerializedName("permissions")
    val permissions: SrtlPermissions?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Flag 0 marks a missing exp, and flag 1 is followed by its value.
        if (exp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(exp)
        }
        dest.writeString(iat)
        dest.writeString(authTime)
        dest.writeString(jti)
        dest.writeString(iss)
        dest.writeString(subscription)
        dest.writeString(typ)
        dest.writeString(azp)
        dest.writeString(sessionState)
        // A null list is written as length -1, and createStringArrayList reads that back as null,
        // so null and an empty list stay distinct.
        dest.writeStringList(allowedOrigins)
        dest.writeString(scope)
        dest.writeString(sid)
        // Permissions are written inline by their own writeToParcel after a presence flag rather
        // than as a Parcelable object, so the reader must call SrtlPermissions.CREATOR directly.
        if (permissions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            permissions.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<SrtlJWTPayload> {
        override fun createFromParcel(parcel: Parcel): SrtlJWTPayload {
            // The read order mirrors writeToParcel: flag and exp, eight strings, the origin list,
            // scope and sid, then flag and permissions.
            return SrtlJWTPayload(
                exp = if (parcel.readInt() == 0) null else parcel.readLong(),
                iat = parcel.readString(),
                authTime = parcel.readString(),
                jti = parcel.readString(),
                iss = parcel.readString(),
                subscription = parcel.readString(),
                typ = parcel.readString(),
                azp = parcel.readString(),
                sessionState = parcel.readString(),
                allowedOrigins = parcel.createStringArrayList(),
                scope = parcel.readString(),
                sid = parcel.readString(),
                permissions = if (parcel.readInt() == 0) null else SrtlPermissions.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<SrtlJWTPayload?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SrtlJWTPayload> = Creator()
    }
}
