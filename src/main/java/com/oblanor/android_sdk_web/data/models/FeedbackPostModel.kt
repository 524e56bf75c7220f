/*
 * Bundles one feedback submission; Gson writes followUp and surveyId under the keys followup and
 * surveyid.
 */
package com.oblanor.android_sdk_web.data.models

import com.google.gson.annotations.SerializedName

data class  FeedbackPostModel (
    val survey: Boolean = false,
    @SerializedName("followup")
    val followUp: Boolean,
    val token: String,
    @SerializedName("surveyid")
    val surveyId: Int,
    val domain: String,
    val data: List<DataModel>
)
