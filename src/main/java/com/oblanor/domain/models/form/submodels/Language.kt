/*
 * Three optional strings, all null by default, so any may be absent.
 */
package com.oblanor.domain.models.form.submodels

data class Language(
    val value: String? = null,
    val label: String? = null,
    val countryCode: String? = null
)
