/*
 * Wraps an optional placeholder string that defaults to null when omitted.
 */
package com.oblanor.domain.models.form.submodels

data class FirstName(
    val placeholder: String? = null
)
