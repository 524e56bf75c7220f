/*
 * Pairs a layout identifier with its list of Rule entries; equality compares both.
 */
package com.oblanor.domain.models.form.submodels

data class BlockRules(
    val layoutID: String,
    val ruleList: List<Rule>
)
