/*
 * Carries two optional legend strings, high and low, each defaulting to null.
 */
package com.oblanor.data.models.form.submodels

data class LegendModel(val legendHigh: String? = null, val legendLow: String? = null)
