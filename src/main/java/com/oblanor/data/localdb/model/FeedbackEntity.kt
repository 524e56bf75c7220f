package com.oblanor.data.localdb.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.oblanor.data.constants.LocalDBConstants
import com.oblanor.domain.models.post.Feedback

/**
 * The id defaults to null, and toEntity never sets it, so the database numbers each row.
 */
@Entity(tableName = LocalDBConstants.FEEDBACK_TABLE_NAME)
data class FeedbackEntity(
    @PrimaryKey(autoGenerate = true) val id: Int? = null,
    val feedback: Feedback
)

/**
 * Returns only the wrapped Feedback; the id is dropped.
 */
fun FeedbackEntity.toDomain() = feedback

fun Feedback.toEntity(): FeedbackEntity {
    return FeedbackEntity(feedback = this)
}
