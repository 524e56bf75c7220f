/*
 * Builds a JSON body from a survey key, an email and, when given, a list of feedback entries. It
 * posts the body to the notify-user path on the given domain through the repository. Success and
 * Error come back with the same payload or exception.
 */
package com.oblanor.domain.usecases.postfeedback

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.post.FeedbackData
import com.oblanor.domain.repos.network.PostDataRepository

const val FEEDBACK = "feedback"
const val SURVEY_KEY = "surveyKey"
const val EMAIL = "email"

class PostEmailNotification(private val postDataRepository: PostDataRepository) {


    suspend operator fun invoke(
        domain: String?,
        surveyKey: String?,
        email: String?,
        feedback: List<FeedbackData>?
    ): ResponseSource<Boolean> {

        val jsonData = JsonObject()
        // The "feedback" entry is added only when a list is given. Both branches set surveyKey and
        // email, so a null list gives an object with just those two keys.
        if (feedback != null) {
            jsonData.addProperty(SURVEY_KEY, surveyKey)
            jsonData.addProperty(EMAIL, email)
            jsonData.add(FEEDBACK, provideDataListAsJson(feedback))
        } else {
            jsonData.addProperty(SURVEY_KEY, surveyKey)
            jsonData.addProperty(EMAIL, email)
        }

        return when (val result =
            postDataRepository.postEmailNotificationData("https://$domain/survey/public/notify-user", jsonData)) {
            is ResponseSource.Success -> {
                ResponseSource.Success(result.data)
            }

            is ResponseSource.Error -> {
                ResponseSource.Error(result.exception)
            }
        }

    }

    /**
     * Gson turns the list into JSON text and the parser reads it back as a JsonArray tree, so it
     * can be nested inside jsonData.
     */
    private fun provideDataListAsJson(dataList: List<FeedbackData>): JsonElement =
        JsonParser.parseString(Gson().toJson(dataList)).asJsonArray

}
