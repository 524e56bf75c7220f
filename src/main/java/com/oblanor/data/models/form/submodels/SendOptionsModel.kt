/*
 * Gson-mapped send options: DataOptionsModel entries, domain, target, token, a force_customer flag
 * and a domain-layer ForceCustomer object, which carries no SerializedName annotation. Every field
 * defaults to null.
 */
package com.oblanor.data.models.form.submodels

import com.google.gson.annotations.SerializedName
import com.oblanor.domain.models.submodels.ForceCustomer

data class SendOptionsModel(
    @SerializedName("data") val data: List<DataOptionsModel>? = null,
    val domain: String? = null,
    @SerializedName("force_customer") val forceCustomer: Boolean? = null,
    val forceCustomerObject: ForceCustomer? = null,
    val target: String? = null,
    val token: String? = null
)
