/*
 * Holds an optional value, label and country code, each defaulting to null.
 */
package com.oblanor.data.models.form.submodels

data class LanguageModel(
    val value: String? = null,
    val label: String? = null,
    val countryCode: String? = null
)
