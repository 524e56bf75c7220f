/*
 * Holds optional portrait and background video strings that Gson reads from JSON; implements
 * Serializable.
 */
package de.brilero.de.data3ready.generic.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EnhancedGalleryVideo : Serializable {
    @SerializedName("portrait")
    val portrait: String? = null
    @SerializedName("background")
    val background: String? = null
}
