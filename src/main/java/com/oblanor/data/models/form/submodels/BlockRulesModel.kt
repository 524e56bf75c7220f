/*
 * Holds one rule: its identifier, action and operator strings plus its lists of targets and
 * elements, all non-nullable and without defaults.
 */
package com.oblanor.data.models.form.submodels

data class BlockRulesModel(
    val ruleUUID: String,
    val action: String,
    val targets: List<String>,
    val operator: String,
    val elements: List<String>
)
