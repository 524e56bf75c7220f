/*
 * Encodes a bitmap as base64, posts it in a JSON body under "base64", and returns the token string
 * from the reply.
 */
package com.oblanor.android_sdk_web.domain.usecase

import android.graphics.Bitmap
import com.google.gson.JsonObject
import com.oblanor.android_sdk_web.core.ex.convertToBase64
import com.oblanor.android_sdk_web.data.network.services.PostDataService
import com.oblanor.android_sdk_web.data.network.source.ResponseSource

/**
 * The service defaults to a new PostDataService but can be passed in, for example a test double.
 */
class PostEncodedScreenshot(private val postDataService: PostDataService = PostDataService()) {
    suspend operator fun invoke(screenshot: Bitmap): ResponseSource<String> {
        // Encoding runs before the try, so an exception from it reaches the caller instead of
        // becoming Error.
        val base64 = screenshot.convertToBase64()
        val body = JsonObject()
        body.addProperty("base64", base64)
        try {
            return when (val response = postDataService.postScreenShotBase64(body)) {
                is ResponseSource.Error -> ResponseSource.Error(response.exception)
                is ResponseSource.Success -> {
                    // A reply with no token field, or a non-string one, throws here and the catch
                    // turns it into Error.
                    val token = response.data.get("token").asString
                    ResponseSource.Success(token)
                }
            }
        } catch (e: Exception) {
            return ResponseSource.Error(e)
        }
    }
}
