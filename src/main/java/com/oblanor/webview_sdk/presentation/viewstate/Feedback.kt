/*
 * Holds a submitted feedback result for the UI layer; only survey has a default, false.
 */
package com.oblanor.webview_sdk.presentation.viewstate

import com.oblanor.domain.models.post.FeedbackData

data class Feedback(
    val survey: Boolean = false,
    val followUp: Boolean,
    val token: String,
    val surveyId: Int,
    val domain: String,
    val data: List<FeedbackData>
)
