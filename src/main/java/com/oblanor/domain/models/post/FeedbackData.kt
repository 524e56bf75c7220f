/*
 * Each entry carries a String type, while label and value are typed Any and take any non-null
 * object.
 */
package com.oblanor.domain.models.post

data class FeedbackData(
    val label: Any,
    val type: String,
    val value: Any
)
