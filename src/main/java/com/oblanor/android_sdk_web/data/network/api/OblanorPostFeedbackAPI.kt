/*
 * Declares a Retrofit POST that sends a JSON body to a URL given by the caller and returns the
 * JSON reply.
 */
package com.oblanor.android_sdk_web.data.network.api

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * API for Post Feedback call
 * */
internal interface OblanorPostFeedbackAPI {
	@POST
	suspend fun postScreenShotBase64(
		@Url url: String?,
		@Body pictureEncoded: JsonObject
	) : Response<JsonObject>
}
