/*
 * Three nullable message strings, each defaulting to null, so any subset may be given.
 */
package com.oblanor.domain.models.submodels

data class Errors(
    val required: String? = null,
    val invalid_email: String? = null,
    val invalid_phone: String? = null,
)
