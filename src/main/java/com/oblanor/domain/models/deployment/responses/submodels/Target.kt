/*
 * Pairs an OS name with version strings; only version is reassignable.
 */
package com.oblanor.domain.models.deployment.responses.submodels

data class Target(
    val os: String,
    var version: List<String>
)
