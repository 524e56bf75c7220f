package com.oblanor.domain.usecases.retry

import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Can be called either from thread, main or background, since it called within new CoroutineScope IO dispatcher
 */
internal class PostingFeedbackRetry(
    feedbackPostModel: Feedback,
    private val oblanorSurveyRepository: OblanorSurveyRepository,
) {

    private var retryJob: Job? = null
    private var saveFeedbackJob: Job? = null
    /**
     * Uncaught failures from these coroutines are printed here instead of propagating.
     */
    private val parentJobHandler =
        CoroutineExceptionHandler { coroutineContext, throwable -> throwable.printStackTrace() }
    private val io = Dispatchers.IO
    private val attemptsLimit = 10
    private val intervalRetryTime = 15

    private var attemptsCount = 0

    init {
        CoroutineScope(parentJobHandler + io).launch {
            saveFeedbackJob = launch {
                //Before caching a feedback, delete all previously cached feedback
                oblanorSurveyRepository.deleteAllCachedFeedback()

                //Insert feedback into cache so that later we can upload this cached feedback.
                oblanorSurveyRepository.insertFeedback(feedbackPostModel)
            }
            // Retrying must wait until the feedback is cached; otherwise it could find an empty
            // cache and stop at once.
            saveFeedbackJob?.join()
            saveFeedbackJob?.cancel()
            saveFeedbackJob = null

            retryJob = launch {
                // Each error adds one, and the loop runs while the count is at most the limit, so
                // up to 11 posts are made (counts 0 through 10), each failure followed by a
                // 15-second wait.
                while (coroutineContext.isActive && attemptsCount <= attemptsLimit) {
                    //Get latest feedback, since feedbacks are cached previous should be deleted.
                    val latestAvailableFeedback = oblanorSurveyRepository.getLatestCachedFeedback()
                    if (latestAvailableFeedback != null) {
                        val response = oblanorSurveyRepository.postFeedback(latestAvailableFeedback)
                        when (response) {
                            is ResponseSource.Error -> {
                                //Waiting for IntervalRetryTime before next attempt, one attempt
                                attemptsCount++
                                delay(intervalRetryTime.toDuration(DurationUnit.SECONDS))
                            }
                            is ResponseSource.Success -> {
                                // Cancelling only marks this retry job inactive, so the loop ends
                                // at its next condition check.
                                coroutineContext.cancel()
                            }
                        }
                    }else{
                        // An empty cache leaves nothing to send, so retrying stops.
                        coroutineContext.cancel()
                    }
                }
            }
        }
    }
}
