/*
 * Copies a FeedbackData's label, type and value unchanged into a FeedbackDataModel.
 */
@file:JvmName("FeedbackDataMappersKt")

package com.oblanor.data.mappers

import com.oblanor.data.models.post.FeedbackDataModel
import com.oblanor.domain.models.post.FeedbackData

fun FeedbackData.toData(): FeedbackDataModel = FeedbackDataModel(
    label = label,
    type = type,
    value = value
)
