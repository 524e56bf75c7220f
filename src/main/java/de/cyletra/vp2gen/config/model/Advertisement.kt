package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

/**
 * Ad settings of the remote config. Every parameter has a default, so Gson keeps these defaults
 * for missing keys; with no key the rolls stay off.
 */
data class Advertisement(
    @SerializedName("enablePreroll")
    val enablePreroll: Boolean = false,

    @SerializedName("enableMidroll")
    val enableMidroll: Boolean = false,

    @SerializedName("enablePostroll")
    val enablePostroll: Boolean = false,

    @SerializedName("enableNonLinearRoll")
    val enableNonLinearRoll: Boolean = false,

    @SerializedName("reportErrors")
    val reportErrors: Boolean = false,

    @SerializedName("emergencyTimeoutMs")
    val emergencyTimeoutMs: Long = 5_000L,

    @SerializedName("adserver")
    val adserver: String = "",

    @SerializedName("desiredBitrate")
    val desiredBitrate: DesiredBitrate = DesiredBitrate(),

    @SerializedName("doNotReportInitException21")
    val doNotReportInitException21: Boolean = false,

    @SerializedName("enableCustomTimeouts")
    val enableCustomTimeouts: Boolean = false,

    @SerializedName("timeouts")
    val timeouts: Timeouts = Timeouts(),
) {
    /**
     * Bitrate cap for ad media in kbit/s, for TV devices and for phones and tablets.
     */
    data class DesiredBitrate(
        @SerializedName("tv")
        val tv: Int = 5000,

        @SerializedName("mobile")
        val mobile: Int = 2000,
    )
}
