/*
 * Enumerates the kinds of update event that Gson reads from JSON strings.
 */
package de.brilero.vod.api.config.model.local

import com.google.gson.annotations.SerializedName

/**
 * [UpdateEventType] definitions
 */
enum class UpdateEventType {
    @SerializedName("config_update")
    CONFIG_UPDATE,
    /**
     * Has no SerializedName, so Gson matches it only by its constant name.
     */
    UNKNOWN
}
