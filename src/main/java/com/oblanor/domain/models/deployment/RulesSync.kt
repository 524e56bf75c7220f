/*
 * Holds the result of a rules sync: an optional sync time and the rule count.
 */
package com.oblanor.domain.models.deployment

data class RulesSync(
    val syncDatetime: Long?,
    val rulesCount: Int
)
