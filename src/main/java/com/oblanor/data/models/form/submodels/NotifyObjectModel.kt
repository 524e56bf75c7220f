/*
 * Maps notification settings through Gson; the reply_to and add_feedback keys feed camelCase
 * properties, and all fields are nullable without defaults.
 */
package com.oblanor.data.models.form.submodels

import com.google.gson.annotations.SerializedName

data class NotifyObjectModel(
    @SerializedName("reply_to") val replyTo: String?,
    val message: String?,
    @SerializedName("add_feedback") val addFeedback: Boolean?,
    val send: Boolean?,
    val subject: String?
)
