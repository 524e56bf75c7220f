/*
 * Wraps one optional placeholder string, which is null by default when absent.
 */
package com.oblanor.data.models.form.submodels

data class FirstNameModel(
    val placeholder: String? = null
)
