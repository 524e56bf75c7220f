/*
 * Contact record whose text fields all default to null, plus flags for a missing required field
 * and a combined name.
 */
package com.oblanor.core.presentation.ui.viewcomponents.componentsmodel

data class ContactData(
    val alternatePhone: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val fullName: String? = null,
    val phone: String? = null,
    val title: String? = null,
    val isARequiredFieldEmptyOrNull: Boolean = false,
    val isNameCombined : Boolean = false,
)
