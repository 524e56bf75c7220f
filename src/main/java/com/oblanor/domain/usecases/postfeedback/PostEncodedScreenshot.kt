/*
 * Wraps a base64 screenshot string in a JSON object under the "base64" key and uploads it through
 * the repository. It returns the reply's "token" field as a string.
 */
package com.oblanor.domain.usecases.postfeedback

import com.google.gson.JsonObject
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.repos.network.PostDataRepository

class PostEncodedScreenshot(private val postDataRepository: PostDataRepository) {


    suspend operator fun invoke(
        encodedScreenshot: String?
    ): ResponseSource<String> {
        // Any exception thrown inside is returned as an Error instead of reaching the caller. This
        // includes a reply whose "token" is missing or not a string.
        return try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("base64", encodedScreenshot)
            when (val result = postDataRepository.postScreenShotBase64(jsonObject)) {
                is ResponseSource.Error -> ResponseSource.Error(result.exception)
                // The upload response carries the token that references the stored screenshot
                is ResponseSource.Success -> ResponseSource.Success(result.data["token"].asString)
            }
        } catch (e: Exception) {
            ResponseSource.Error(e)
        }
    }
}
