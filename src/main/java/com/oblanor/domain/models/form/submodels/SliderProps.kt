/*
 * Immutable slider settings; maxHeightPercentage is a plain Int with no range check.
 */
package com.oblanor.domain.models.form.submodels

data class SliderProps(
    val position: String,
    val type: String,
    val maxHeightPercentage: Int
)
