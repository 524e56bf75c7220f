/*
 * Models the token endpoint's JSON reply, which Gson fills through the serialized names, and sorts
 * refresh failures by searching error text for fixed phrases. The Throwable extensions look in an
 * exception message, while the two properties look in the reply's error field. A rate limit or an
 * unavailable service counts as worth repeating, and an unauthorized text counts as a lost
 * session. The class also writes itself to an Android Parcel, and its Creator reads the fields
 * back in the same order.
 */
package de.brilero.vod.api.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

const val TOKEN_REFRESH_ERROR_RATE_LIMIT = "Rate limit"
const val TOKEN_REFRESH_ERROR_SERVICE_UNAVAILABLE = "Service unavailable"
const val TOKEN_REFRESH_ERROR_UNAUTHORIZED = "Unauthorized"

// Transient token refresh failures that are worth retrying
fun Throwable.needRepeatRequest(): Boolean =
    message?.contains(TOKEN_REFRESH_ERROR_RATE_LIMIT) == true
            || message?.contains(TOKEN_REFRESH_ERROR_SERVICE_UNAVAILABLE) == true

/**
 * Matching is a case-sensitive substring test, so "401 Unauthorized" gives true, lower-case
 * "unauthorized" gives false, and a null message gives false.
 */
fun Throwable.sessionUnauthorized(): Boolean =
    message?.contains(TOKEN_REFRESH_ERROR_UNAUTHORIZED) == true

data class SrtlAuthenticationResponse(

    @SerializedName("access_token")
    val accessToken: String?,

    @SerializedName("refresh_token")
    val refreshToken: String?,

    @SerializedName("id_token")
    val idToken: String?,

    @SerializedName("token_type")
    val tokenType: String?,

    @SerializedName("not-before-policy")
    val notBeforePolicy: Long?,

    @SerializedName("session_state")
    val sessionState: String?,

    @SerializedName("scope")
    val scope: String?,

    @SerializedName("error")
    val error: String?,

    @SerializedName("error_description")
    val errorDescription: String?
) : Parcelable {
    /**
     * These are the same phrases as the constants above, written out literally, so the two checks
     * only agree while the texts match; a null error gives false.
     */
    val needRepeatRequest: Boolean
        get() = error?.contains("Rate limit") == true
                || error?.contains("Service unavailable") == true

    val sessionUnauthorized: Boolean
        get() = error?.contains("Unauthorized") == true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(refreshToken)
        dest.writeString(idToken)
        dest.writeString(tokenType)
        // A presence flag comes before the nullable Long, 0 for null and 1 followed by the value,
        // because writeLong cannot carry a null.
        if (notBeforePolicy == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(notBeforePolicy)
        }
        dest.writeString(sessionState)
        dest.writeString(scope)
        dest.writeString(error)
        dest.writeString(errorDescription)
    }

    class Creator : Parcelable.Creator<SrtlAuthenticationResponse> {
        /**
         * Fields are read in exactly the order writeToParcel wrote them, and reordering one side
         * alone shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): SrtlAuthenticationResponse {
            return SrtlAuthenticationResponse(
                accessToken = parcel.readString(),
                refreshToken = parcel.readString(),
                idToken = parcel.readString(),
                tokenType = parcel.readString(),
                notBeforePolicy = if (parcel.readInt() == 0) null else parcel.readLong(),
                sessionState = parcel.readString(),
                scope = parcel.readString(),
                error = parcel.readString(),
                errorDescription = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SrtlAuthenticationResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SrtlAuthenticationResponse> = Creator()
    }
}
