@file:JvmName("FeedbackEntityKt")

package com.oblanor.data.localdb.model

import com.oblanor.domain.models.post.Feedback

/**
 * Returns only the wrapped Feedback; the id is dropped.
 */
fun FeedbackEntity.toDomain() = feedback

fun Feedback.toEntity(): FeedbackEntity {
    return FeedbackEntity(feedback = this)
}
