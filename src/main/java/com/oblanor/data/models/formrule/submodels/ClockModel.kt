/*
 * Holds a clock condition as an operator with two time strings.
 */
package com.oblanor.data.models.formrule.submodels

data class ClockModel (
    val operator: String,
    val time: String,
    val time2: String
)
