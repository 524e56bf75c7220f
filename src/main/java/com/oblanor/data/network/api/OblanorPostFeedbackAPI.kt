/*
 * Declares Retrofit suspend POST calls that each send one body to the url passed at call time; the
 * client's converter serializes that body.
 */
package com.oblanor.data.network.api

import com.google.gson.JsonObject
import com.oblanor.data.models.post.FeedbackModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * API for the feedback related posts. Every call takes its full [url].
 */
interface OblanorPostFeedbackAPI {
    @POST
    suspend fun postFeedbackData(
        @Url url: String,
        @Body feedback: FeedbackModel
    ): Response<Unit>

    @POST
    suspend fun postEmailNotification(
        @Url url: String?,
        @Body data: JsonObject
    ): Response<Unit>

    /**
     * Of the three calls, only this one reads its answer body, as a JsonObject; the other two
     * declare Unit.
     */
    @POST
    suspend fun postScreenShotBase64(
        @Url url: String,
        @Body pictureEncoded: JsonObject
    ): Response<JsonObject>
}
