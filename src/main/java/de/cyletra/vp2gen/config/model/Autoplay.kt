package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

/**
 * Autoplay settings of the remote config.
 */
data class Autoplay(
    @SerializedName("enable")
    val enable: Boolean = true,
)
