/*
 * Holds one DRM license entry that Gson parses and that can pass between Android components as a
 * Parcelable; the raw type string stays in _type and is exposed as an encryption enum.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.cyletra.vp2gen.model.source.LicenseServer
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * DRM license model class
 */
@Parcelize
data class Licenses(
    @SerializedName("variant")
    var variant: String?,
    @SerializedName("uri")
    var uri: UriPayload?,
    @SerializedName("certificate")
    var certificate: String?,
    @SerializedName("type")
    var _type: String?
): Parcelable {
    /**
     * Computed on each read and not stored; matching ignores case, so "widevine" gives WIDEVINE,
     * while null or any other string gives NONE. Locale.ROOT keeps the uppercasing independent of
     * the device language.
     */
    val type: LicenseServer.EncryptionType
        get() = when (_type?.uppercase(Locale.ROOT)) {
            "WIDEVINE" -> LicenseServer.EncryptionType.WIDEVINE
            "PLAYREADY" -> LicenseServer.EncryptionType.PLAYREADY
            else -> LicenseServer.EncryptionType.NONE
        }
}
