/*
 * Sends feedback, email-notification, metrics and screenshot data through two Retrofit API
 * interfaces and turns each call into a ResponseSource value instead of letting it throw. Domain
 * models are converted with toData before sending, while JsonObject payloads go out unchanged. A
 * response with a 2xx status becomes Success, any other status becomes Error with a fixed message,
 * and any exception is caught and returned as Error. The class holds no mutable state, so the
 * methods can be called in any order.
 */
package com.oblanor.data.network.datasources

import com.google.gson.JsonObject
import com.oblanor.data.mappers.toData
import com.oblanor.data.network.api.OblanorMetricsAPI
import com.oblanor.data.network.api.OblanorPostFeedbackAPI
import com.oblanor.domain.datasources.RemotePostDataSource
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback

internal class RetrofitRemotePostDataSource(
    private val postApi: OblanorPostFeedbackAPI,
    private val metricsApi: OblanorMetricsAPI
) : RemotePostDataSource {

    /**
     * Success always carries true, because an unsuccessful response takes the Error branch, so the
     * Boolean adds nothing beyond the result type itself.
     */
    override suspend fun postData(data: Feedback): ResponseSource<Boolean> {
        return try {
            val feedbackData = data.toData()
            // The full endpoint address is given as an argument on each call rather than coming
            // from the API interface.
            val response = postApi.postFeedbackData("https://survey.feedback-vendor.example/api/1/data", feedbackData)
            val isSuccessful = response.isSuccessful
            if (isSuccessful) {
                ResponseSource.Success(isSuccessful)
            } else {
                ResponseSource.Error(Exception("POST feedback data not successful."))
            }
        } catch (e: Exception) {
            ResponseSource.Error(e)
        }
    }

    /**
     * The domain may be null and is handed to the API unchanged, and the JSON payload is sent
     * without any mapping.
     */
    override suspend fun postEmailNotificationData(domain: String?, json: JsonObject): ResponseSource<Boolean> {
        return try {
            val response = postApi.postEmailNotification(domain, json)
            val isSuccessful = response.isSuccessful
            if (isSuccessful) {
                ResponseSource.Success(isSuccessful)
            } else {
                ResponseSource.Error(Exception("POST email notification data not successful."))
            }
        } catch (e: Exception) {
            ResponseSource.Error(e)
        }
    }

    /**
     * Returns Unit because callers only learn whether the metrics were accepted.
     */
    override suspend fun postMetricsData(metrics: Metrics): ResponseSource<Unit> {
        return try {
            val metricsDataRequest = metrics.toData()
            val response = metricsApi.postMetrics("https://metrics.feedback-vendor.example/datapoints",metricsDataRequest)
            val isSuccessful = response.isSuccessful
            if (isSuccessful) {
                ResponseSource.Success(Unit)
            } else {
                ResponseSource.Error(Exception("POST metrics not successful."))
            }
        } catch (e: Exception) {
            ResponseSource.Error(e)
        }

    }

    /**
     * Unlike the other methods, this one returns the response body, so a 2xx reply with a null
     * body is still reported as Error.
     */
    override suspend fun postScreenShotBase64(pictureEncoded: JsonObject): ResponseSource<JsonObject> {
        return try {
            val response = postApi.postScreenShotBase64("https://screens.feedback-vendor.example/screen/mobile", pictureEncoded)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) ResponseSource.Success(body) else ResponseSource.Error( Exception("PostScreenShot body is empty or null."))
            } else {
                ResponseSource.Error( Exception("POST encoded picture not successful."))
            }
        } catch (e: Exception) {
            // Only this method and the validation data source print the stack trace before
            // wrapping the exception.
            e.printStackTrace()
            ResponseSource.Error(e)
        }
    }
}
