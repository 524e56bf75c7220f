/*
 * Holds an operator and two date strings, kept as raw text.
 */
package com.oblanor.domain.models.deployment.responses.submodels

data class Date(
    val operator: String,
    val date: String,
    val date2: String
)
