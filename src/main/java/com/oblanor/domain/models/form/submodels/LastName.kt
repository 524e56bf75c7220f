/*
 * Holds an optional placeholder string, which is null unless supplied at construction.
 */
package com.oblanor.domain.models.form.submodels

data class LastName(
    val placeholder: String? = null
)
