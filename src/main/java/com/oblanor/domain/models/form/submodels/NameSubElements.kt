/*
 * Groups optional LastName and FirstName parts, and either defaults to null.
 */
package com.oblanor.domain.models.form.submodels

data class NameSubElements(
    val lastname: LastName? = null,
    val firstname: FirstName? = null
)
