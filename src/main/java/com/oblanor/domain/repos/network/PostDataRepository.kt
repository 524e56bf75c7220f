/*
 * Posts feedback, email-notification JSON for a domain, base64 screenshot JSON and metrics; each
 * call suspends and returns a ResponseSource.
 */
package com.oblanor.domain.repos.network

import com.google.gson.JsonObject
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback

interface PostDataRepository {
    /**
     * Accepts a null feedback.
     */
    suspend fun postData(
        data: Feedback?
    ): ResponseSource<Boolean>

    suspend fun postEmailNotificationData(domain: String, json: JsonObject): ResponseSource<Boolean>
    suspend fun postScreenShotBase64(pictureEncoded: JsonObject): ResponseSource<JsonObject>
    suspend fun postMetricsData(metrics: Metrics?): ResponseSource<Unit>
}
