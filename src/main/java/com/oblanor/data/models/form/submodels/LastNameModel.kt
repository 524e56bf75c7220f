/*
 * Holds an optional placeholder text for a last-name field, defaulting to null.
 */
package com.oblanor.data.models.form.submodels

data class LastNameModel(val placeholder: String? = null)
