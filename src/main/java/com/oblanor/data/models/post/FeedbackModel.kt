/*
 * Feedback payload; Gson serializes followUp as followup and surveyId as surveyid, and survey
 * defaults to false.
 */
package com.oblanor.data.models.post

import com.google.gson.annotations.SerializedName

data class FeedbackModel constructor(
    val survey: Boolean = false,
    @SerializedName(value = "followup")
    val followUp: Boolean,
    val token: String,
    @SerializedName(value = "surveyid")
    val surveyId: Int,
    val domain: String,
    val data: List<FeedbackDataModel>,
)
