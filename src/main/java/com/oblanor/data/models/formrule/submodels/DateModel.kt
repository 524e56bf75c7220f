/*
 * Holds a date condition as an operator with two date strings.
 */
package com.oblanor.data.models.formrule.submodels

data class DateModel (
    val operator: String,
    val date: String,
    val date2: String
)
