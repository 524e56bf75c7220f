/*
 * Holds request timeout settings read from JSON through Gson's SerializedName keys, and each value
 * falls back to its default when the constructor omits it.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key drops the Secs suffix of its property, so the key adRequest fills adRequestSecs.
 */
data class Timeouts(
    @SerializedName("adRequest")
    val adRequestSecs: Int = 1,

    @SerializedName("adRequestChain")
    val adRequestChainSecs: Int = 2,

    @SerializedName("adSlotRequest")
    val adSlotRequestSecs: Int = 4,

    @SerializedName("contentRequest")
    val contentRequestSecs: Int = 3,

    @SerializedName("videoRequest")
    val videoRequestSecs: Int = 3,

    @SerializedName("vpaidRequest")
    val vpaidRequestSecs: Int = 1,

    @SerializedName("vpaidReadiness")
    val vpaidReadinessSecs: Int = 3,

    @SerializedName("nonlinearMaxDuration")
    val nonlinearMaxDurationSecs: Int = 10,
)
