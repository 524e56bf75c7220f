/*
 * Converts Feedback to FeedbackModel, copying the scalar fields and mapping each data entry
 * through FeedbackData.toData in order.
 */
@file:JvmName("FeedbackMappersKt")

package com.oblanor.data.mappers

import com.oblanor.data.models.post.FeedbackModel
import com.oblanor.domain.models.post.Feedback

fun Feedback.toData(): FeedbackModel = FeedbackModel(
    survey = survey,
    followUp = followUp,
    token = token,
    surveyId = surveyId,
    domain = domain,
    data = data.map { it.toData() }
)
