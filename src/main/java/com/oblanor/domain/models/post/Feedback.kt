/*
 * Immutable feedback record holding flags, a token, survey id, domain and entries; only survey has
 * a default, false.
 */
package com.oblanor.domain.models.post

data class Feedback(
    val survey: Boolean = false,
    val followUp: Boolean,
    val token: String,
    val surveyId: Int,
    val domain: String,
    val data: List<FeedbackData>
)
