/*
 * Posts a base64-encoded screenshot, wrapped in a JsonObject, to a fixed absolute URL through a
 * Retrofit API built from NetworkModule, and returns HTTP outcomes and exceptions as a
 * ResponseSource instead of throwing.
 */
package com.oblanor.android_sdk_web.data.network.services

import com.google.gson.JsonObject
import com.oblanor.android_sdk_web.data.network.api.OblanorPostFeedbackAPI
import com.oblanor.android_sdk_web.data.network.source.ResponseSource
import com.oblanor.manualdi.NetworkModule

class PostDataService {

    private val deploymentRetrofit = NetworkModule.retrofit.create((OblanorPostFeedbackAPI::class.java))

    suspend fun postScreenShotBase64(pictureEncoded: JsonObject) : ResponseSource<JsonObject> {
        val path = "https://screenshots.example/screen/mobile"

        try {
            val response = deploymentRetrofit.postScreenShotBase64(path, pictureEncoded)
            // A successful status with a null body still becomes Error, so Success always holds a
            // non-null JsonObject.
            return if (response.isSuccessful) {
                response.body()?.let {
                    ResponseSource.Success(it)
                } ?: ResponseSource.Error(Exception("PostScreenShot body is empty or null."))
            } else ResponseSource.Error(Exception("POST encoded picture not successful."))
        } catch (e: Exception) {
            // Any Exception, coroutine cancellation included, is returned as Error.
            e.printStackTrace()
            return ResponseSource.Error(e)
        }
    }
}
