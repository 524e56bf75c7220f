/*
 * Copies a domain feedback into the UI Feedback, passing each field by position.
 */
@file:JvmName("FeedbackKt")

package com.oblanor.webview_sdk.presentation.viewstate

import com.oblanor.domain.models.post.Feedback as DomainFeedback

fun DomainFeedback.toUi() = Feedback(
    survey, followUp, token, surveyId, domain, data
)
