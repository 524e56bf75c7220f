/*
 * Optional high and low legend strings, both null unless supplied.
 */
package com.oblanor.domain.models.form.submodels

data class Legend(
    val legendHigh: String? = null,
    val legendLow: String? = null
)
