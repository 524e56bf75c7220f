/*
 * Request body that Gson writes as a JSON object carrying a profileIds array.
 */
package de.brilero.de.data3ready.generic.model

import com.google.gson.annotations.SerializedName

data class AvatarUrlsRequestBody(
    @SerializedName("profileIds") val profileIds: List<String>
)
