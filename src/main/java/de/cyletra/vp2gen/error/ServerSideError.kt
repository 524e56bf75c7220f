package de.cyletra.vp2gen.error

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the server's error body onto these fields. All of them are nullable, because any key
 * may be absent.
 */
data class ServerSideError(
    @SerializedName("error")
    val errorMessage: String?,
    @SerializedName("errorCode")
    val errorCode: Int?,
    @SerializedName("origin")
    val origin: String?,
) {
    /**
     * Passes the raw, possibly null errorCode to CoreErrorCode.fromInt unchanged.
     */
    fun toErrorCode(): CoreErrorCode? {
        return CoreErrorCode.fromInt(errorCode)
    }
}
