/*
 * Holds an operator and two time strings, kept as raw text.
 */
package com.oblanor.domain.models.deployment.responses.submodels

data class Clock(
    val operator: String,
    val time: String,
    val time2: String
)
