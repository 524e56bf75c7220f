/*
 * Groups optional last-name and first-name submodels; either may be null, the default.
 */
package com.oblanor.data.models.form.submodels

data class NameSubElementsModel(
    val lastname: LastNameModel? = null,
    val firstname: FirstNameModel? = null
)
