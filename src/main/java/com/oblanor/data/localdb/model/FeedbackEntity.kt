package com.oblanor.data.localdb.model

import com.oblanor.domain.models.post.Feedback

/**
 * The id defaults to null, and toEntity never sets it.
 */
data class FeedbackEntity(
    val id: Int? = null,
    val feedback: Feedback
)
