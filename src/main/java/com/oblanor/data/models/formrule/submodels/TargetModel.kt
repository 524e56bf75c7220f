/*
 * Pairs an operating system name with a list of version strings.
 */
package com.oblanor.data.models.formrule.submodels

data class TargetModel (
    val os: String,
    val version: List<String>
)
