/*
 * Immutable holder of three required strings and two boolean flags, none nullable.
 */
package com.oblanor.domain.models.form.submodels

data class NotifyObject(
    val replyTo: String,
    val message: String,
    val addFeedback: Boolean,
    val send: Boolean,
    val subject: String
)
