/*
 * Declares remote posts of feedback, a Base64 screenshot inside a JSON object, email notification
 * JSON for an optional domain, and metrics, each answering through a typed ResponseSource.
 */
package com.oblanor.domain.datasources

import com.google.gson.JsonObject
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback

interface RemotePostDataSource {

    suspend fun postData(data: Feedback): ResponseSource<Boolean>
    suspend fun postScreenShotBase64(pictureEncoded: JsonObject): ResponseSource<JsonObject>
    suspend fun postEmailNotificationData(domain: String?, json: JsonObject): ResponseSource<Boolean>
    suspend fun postMetricsData(metrics: Metrics): ResponseSource<Unit>

}
