package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults to an empty list, so no plugin is disabled.
 */
data class Plugins(

    /** ids of disabled plugins (flavours can also add their own plugins) */
    @SerializedName("disabled")
    val disabled: List<String> = mutableListOf()
)
