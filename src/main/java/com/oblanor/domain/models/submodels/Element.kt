/*
 * All five string fields are nullable and default to null, so Element() with no arguments is
 * valid.
 */
package com.oblanor.domain.models.submodels

data class Element(
    val index: String? = null,
    val label: String? = null,
    val icon: String? = null,
    val value: String? = null,
    val placeholder: String? = null,
)
