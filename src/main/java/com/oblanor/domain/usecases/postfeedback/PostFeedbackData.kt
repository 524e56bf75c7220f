/*
 * Sends a Feedback object through the repository and reduces the reply to Success(true) or an
 * Error carrying the repository's exception.
 */
package com.oblanor.domain.usecases.postfeedback

import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.repos.network.PostDataRepository

class PostFeedbackData(private val postDataRepository: PostDataRepository) {


    suspend operator fun invoke(
        data: Feedback?
    ): ResponseSource<Boolean> {

        return when (val result = postDataRepository.postData(data)) {
            is ResponseSource.Success -> {
                // The repository's success data is dropped, and only the fact of success is
                // reported.
                ResponseSource.Success(true)
            }

            is ResponseSource.Error -> {
                ResponseSource.Error(result.exception)
            }
        }

    }
}
