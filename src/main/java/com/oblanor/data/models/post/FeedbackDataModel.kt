/*
 * One feedback entry: a label, a type string and an untyped value.
 */
package com.oblanor.data.models.post

data class FeedbackDataModel constructor(
    val label: Any,
    val type: String,
    val value: Any
)
