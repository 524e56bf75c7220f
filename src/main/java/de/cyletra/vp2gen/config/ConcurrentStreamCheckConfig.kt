/*
 * Gson-mapped concurrent stream check settings: an off-by-default switch, a beat interval in
 * seconds (60 unless set), and optional start, heartbeat and stop URLs.
 */
package de.cyletra.vp2gen.config

import com.google.gson.annotations.SerializedName

data class ConcurrentStreamCheckConfig(
    @SerializedName(value = "enable")
    val enable: Boolean = false,

    @SerializedName(value = "beatInterval")
    val beatIntervalSecs: Int = 60,

    @SerializedName(value = "startUrl")
    val startUrl: String? = null,

    @SerializedName(value = "heartbeatUrl")
    val heartbeatUrl: String? = null,

    @SerializedName(value = "stopUrl")
    val stopUrl: String? = null
)
