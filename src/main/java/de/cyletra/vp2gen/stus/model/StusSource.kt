/*
 * Gson-mapped StUS stream source; toSourcePriority maps its raw priority string, and unknown
 * values become FALLBACK.
 */
package de.cyletra.vp2gen.stus.model

import com.google.gson.annotations.SerializedName

data class StusSource(

    @SerializedName("url")
    val url: String,

    @SerializedName("priority")
    val priority: String,

    @SerializedName("isYospace")
    val isYospace: Boolean,
)
