/*
 * Immutable value pairing a string ID with default and viewer values, none nullable.
 */
package com.oblanor.domain.models.form.submodels

data class Values(
    val id: String,
    val defaultValue: String,
    val viewerValue: String
)
