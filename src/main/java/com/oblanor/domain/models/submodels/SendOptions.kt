/*
 * Bundles what a send needs; only forceCustomerObject may be null, and every other field must be
 * supplied.
 */
package com.oblanor.domain.models.submodels

import com.oblanor.domain.models.form.submodels.DataOptions

data class SendOptions(
    val data: List<DataOptions>,
    val domain: String,
    val forceCustomer: Boolean,
    val forceCustomerObject: ForceCustomer?,
    val target: String,
    val token: String
)
