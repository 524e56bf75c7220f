/*
 * Gson model of a deployment response: a status code, a server-side flag and its form rules.
 */
package com.oblanor.android_sdk_web.data.models.deployment

import com.google.gson.annotations.SerializedName

internal data class DeploymentModel(
    val code: Int,
    @SerializedName("server_side")
    val serverSide: Boolean,
    val deployment: List<FormRulesModel>
)
