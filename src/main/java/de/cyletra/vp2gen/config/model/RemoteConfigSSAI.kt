package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields have defaults: replacement is off and yospace matches no endpoint unless configured.
 */
data class RemoteConfigSSAI(
    /*
        when set to `true`, all the SSAI parameters that could not be replaced
        by data extracted from the playback/manifest
        are removed from the SSAI endpoint before sending the request
    */
    @SerializedName("enableQueryParamsReplacement")
    val enableQueryParamsReplacement: Boolean = false,
    /*
    yospace configuration
     */
    @SerializedName("yospace")
    val yoSpace : PlayerRemoteYospaceConfig = PlayerRemoteYospaceConfig()
)
