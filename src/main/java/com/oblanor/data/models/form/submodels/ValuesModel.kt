/*
 * Holds an id with its default and viewer strings; none of them may be null.
 */
package com.oblanor.data.models.form.submodels

data class ValuesModel (
    val id: String,
    val defaultValue: String,
    val viewerValue: String,
)
