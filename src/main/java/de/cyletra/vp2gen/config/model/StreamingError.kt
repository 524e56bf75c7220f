/*
 * Holds Gson-mapped settings for reporting streaming errors, with a default for every field.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

data class StreamingError(

    @SerializedName("cancelNoise")
    val cancelNoise: Boolean = false,

    @SerializedName("baseUrl")
    val endpoint: String = "https://streamingerror.example/streamingerror.php",

    @SerializedName("delegateAllErrors")
    val delegateAllErrors: Boolean = false
)
