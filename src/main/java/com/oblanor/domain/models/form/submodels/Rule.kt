/*
 * Immutable data class holding one form rule entirely as strings and string lists.
 */
package com.oblanor.domain.models.form.submodels

data class Rule(
    val ruleUUID: String,
    val action: String,
    val targets: List<String>,
    val operator: String,
    val elements: List<String>
)
