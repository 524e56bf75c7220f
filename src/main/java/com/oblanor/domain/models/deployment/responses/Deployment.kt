/*
 * Gson response model holding a status code, the JSON server_side flag as serverSide, and a list
 * of form rules.
 */
package com.oblanor.domain.models.deployment.responses

import com.google.gson.annotations.SerializedName
import com.oblanor.domain.models.deployment.responses.submodels.FormRule

data class Deployment(
    val code: Int,
    @SerializedName("server_side") val serverSide: Boolean,
    val deployment: List<FormRule>
)
