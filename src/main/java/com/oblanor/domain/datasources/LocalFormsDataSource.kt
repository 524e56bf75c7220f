/*
 * Declares suspend operations for locally stored forms, looked up by survey key, and for feedback
 * records with latest retrieval and bulk deletion, plus a cache clear.
 */
package com.oblanor.domain.datasources

import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.post.Feedback

interface LocalFormsDataSource {

    //Forms
    suspend fun upsertForm(form: Form)
    suspend fun getForm(surveyKey: String): Form?
    suspend fun getForms(): List<Form>?

    //Feedbacks
    suspend fun insertFeedback(feedback: Feedback)
    suspend fun getLatestFeedback(): Feedback?
    suspend fun deleteAllFeedbacks()

    //Misc
    suspend fun clearCache()
}
