/*
 * Parcelable Gson model whose raw name string is exposed as a typed ManifestType through a
 * computed property, while identifier, platform and thumbnails pass through unchanged.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.cyletra.vp2gen.config.model.ManifestType
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * Entitlement data required by the player.
 */
@Parcelize
data class PlayerEntitlementData(
    @SerializedName("name")
    var _name: String?,
    @SerializedName("identifier")
    var identifier: String?,
    @SerializedName("platform")
    var platform: String?,
    @SerializedName("thumbnails")
    var thumbnails: String?
) : Parcelable {
    /**
     * Recomputed on each read and matched after a root-locale lowercase, so "DashHD" gives DashHd,
     * an unmatched "hls" gives Unknown("hls"), and a null name gives Unknown("Unknown").
     */
    val name: ManifestType
        get() = when (_name?.lowercase(Locale.ROOT)) {
            "chromecast" -> ManifestType.Chromecast
            "dashhd" -> ManifestType.DashHd
            "dashsd" -> ManifestType.DashSd
            "dashdownload" -> ManifestType.DashDownload
            "dashuhd" -> ManifestType.DashUhd
            else -> ManifestType.Unknown(_name?.lowercase(Locale.ROOT) ?: "Unknown")
        }
}
