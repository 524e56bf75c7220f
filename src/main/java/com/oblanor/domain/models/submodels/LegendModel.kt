/*
 * Two nullable strings, legendHigh and legendLow, each defaulting to null when left out.
 */
package com.oblanor.domain.models.submodels

data class LegendModel(
    val legendHigh: String? = null,
    val legendLow: String? = null
)
