/*
 * Immutable holder of one boolean flag and three required, non-null strings.
 */
package com.oblanor.domain.models.form.submodels

data class DataOptions(
    val byName: Boolean,
    val field: String,
    val label: String,
    val type: String
)
