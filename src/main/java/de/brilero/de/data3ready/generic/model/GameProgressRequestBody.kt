/*
 * Request body whose progress string Gson writes under the JSON key progress.
 */
package de.brilero.de.data3ready.generic.model

import com.google.gson.annotations.SerializedName

data class GameProgressRequestBody (
    @SerializedName("progress") val progress: String
)
