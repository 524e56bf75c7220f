/*
 * Groups an optional last name and first name, so either part may be null.
 */
package com.oblanor.android_sdk_web.domain.model

data class NameSubElements(
    val lastname: LastName? = null,
    val firstname: FirstName? = null
)
