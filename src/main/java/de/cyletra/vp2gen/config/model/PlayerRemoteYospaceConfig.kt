package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

/**
 * Default empty list gives no endpoint pattern, so nothing gets decorated.
 */
data class PlayerRemoteYospaceConfig(

    /**
     * list of regex matching the manifest endpoints that require
     * yospace decoration
     */
    @SerializedName("enable")
    val enable: List<String> = listOf()
)
