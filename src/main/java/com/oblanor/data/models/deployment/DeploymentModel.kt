/*
 * Gson-mapped deployment payload: a code, a server-side flag read from "server_side", and form
 * rules.
 */
package com.oblanor.data.models.deployment

import com.google.gson.annotations.SerializedName
import com.oblanor.data.models.formrule.FormRuleModel

data class DeploymentModel(

	val code: Int,

	@field:SerializedName("server_side")
	val serverSide: Boolean,

	val deployment: List<FormRuleModel>
)
