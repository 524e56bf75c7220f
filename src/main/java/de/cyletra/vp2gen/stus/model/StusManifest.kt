package de.cyletra.vp2gen.stus.model

import com.google.gson.annotations.SerializedName

/**
 * Data classes representing the model used by StUS.
 */

// Manifest
data class StusManifest(

    @SerializedName("name")
    val name: String = "",

    @SerializedName("sources")
    val sources: List<StusSource> = emptyList(),

    @SerializedName("licenses")
    val licenses: List<StusLicense> = emptyList(),

    @SerializedName("thumbnails")
    val thumbnails: String? = null,
)
