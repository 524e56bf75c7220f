/*
 * Holds per-element settings in which every field is nullable and defaults to null, so callers may
 * set any subset.
 */
package com.oblanor.domain.models.submodels

data class Properties(
    val element: Element? = null,
    val placeholder: Boolean? = null,
    val required: Boolean? = null,
    val scale: Int? = null,
    val show_as_buttons: Boolean? = null,
    val type: String? = null,
    val legendModel: LegendModel? = null
)
