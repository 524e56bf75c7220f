/*
 * Description, name and title are nullable strings defaulting to null, so any may be left out.
 */
package com.oblanor.domain.models.submodels

data class FormDetails(
    val description: String? = null,
    val name: String? = null,
    val title: String? = null,
)
