/*
 * Keeps deployment rules and forms in local storage and sends feedback, metrics, screenshots,
 * email notifications and email checks through remote data sources. fetchFormRules pulls a
 * deployment, records a sync with the rule count, inserts or updates each rule by its ruleId, then
 * deletes cached rules missing from that deployment. fetchForm stores a found form locally before
 * returning it, so getForm can later serve it. Each remote call's failure becomes an error with a
 * fixed message, and only postScreenshot passes the remote success payload back.
 */
package com.oblanor.data.repo

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.oblanor.domain.datasources.LocalFormsDataSource
import com.oblanor.domain.datasources.LocalRulesDataSource
import com.oblanor.domain.datasources.RemoteDeploymentDataSource
import com.oblanor.domain.datasources.RemotePostDataSource
import com.oblanor.domain.datasources.RemoteValidationsDataSource
import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.deployment.responses.submodels.FormRule
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.post.FeedbackData
import com.oblanor.domain.repos.network.OblanorSurveyRepository

/**
 * Local reads and remote calls go straight to the injected data sources; the class itself holds no
 * other state.
 */
class OfflineFirstOblanorSurveyRepository(
    private val remoteDeploymentDataSource: RemoteDeploymentDataSource,
    private val localFormsDataSource: LocalFormsDataSource,
    private val localRulesDataSource: LocalRulesDataSource,
    private val postDataSource: RemotePostDataSource,
    private val validationsDataSource: RemoteValidationsDataSource,
) : OblanorSurveyRepository {

    override suspend fun getFormRules() = localRulesDataSource.getAllFormRules()
    override suspend fun getRule(formKey: String) =
        localRulesDataSource.searchForRuleWithFormKey(formKey)

    /**
     * On an error result nothing is written locally, and the source's own exception is replaced by
     * a generic one.
     */
    override suspend fun fetchFormRules(deploymentKey: String): ResponseSource<Unit> =
        when (val result = remoteDeploymentDataSource.getDeployment(deploymentKey)) {
            is ResponseSource.Error -> ResponseSource.Error(Exception("Failed to fetch deployment."))
            is ResponseSource.Success -> {
                // The sync record gets the list size before any rule is written, so duplicate
                // ruleIds in the deployment are each counted.
                val latestFormRules = result.data.deployment
                // First update our sync state to indicate we've fetched rules
                upsertDeploymentSync(latestFormRules.size)

                // Update or insert new rules
                latestFormRules.forEach { formRule ->
                    if(localRulesDataSource.doesRuleExist(formRule.ruleId).not()) localRulesDataSource.insertFormRule(formRule)
                    else localRulesDataSource.updateRule(formRule)
                }

                // Remove rules that are no longer in the latest deployment
                val cachedFormRules = getFormRules()
                // The cache is read again after the upserts, so it already holds every latest rule
                // and the difference leaves only stale ids; for example, cached a, b, c plus
                // latest b, c, d gives a, b, c, d after upsert and only a is deleted.
                val obsoleteRules = findObsoleteRules(cachedFormRules, latestFormRules)
                obsoleteRules.forEach { ruleId -> deleteFormRule(ruleId) }

                ResponseSource.Success(Unit)
            }
        }

    // Helper method to identify rules that are in cache but no longer in latest fetch
    private fun findObsoleteRules(
        cachedFormRules: List<FormRule>,
        latestFormRules: List<FormRule>
    ): List<String> {
        // subtract yields a set in cached order, so a repeated ruleId is deleted once; an empty
        // deployment makes every cached rule obsolete and clears the rules cache.
        val cachedRuleIds = cachedFormRules.map { it.ruleId }
        val latestRuleIds = latestFormRules.map { it.ruleId }

        // Find IDs that exist in cache but not in latest data
        return (cachedRuleIds subtract latestRuleIds.toSet()).toList()
    }

    override suspend fun insertFormRules(formRules: List<FormRule>) = localRulesDataSource.insertFormRules(formRules)
    override suspend fun deleteFormRule(ruleId: String) = localRulesDataSource.deleteRule(ruleId)
    override suspend fun updateFormRule(formRule: FormRule) =
        localRulesDataSource.updateRule(formRule)

    override suspend fun updateRuleShownTimestamp(formKey: String) =
        localRulesDataSource.updateRuleShownTimestampByFormKey(formKey)

    override suspend fun upsertDeploymentSync(deploymentRulesCount: Int) =
        localRulesDataSource.upsertDeploymentSync(deploymentRulesCount)

    override suspend fun getLastDeploymentSync() = localRulesDataSource.getLastSync()
    override suspend fun getForm(formKey: String) = localFormsDataSource.getForm(formKey)

    override suspend fun fetchForm(
        formKey: String,
        domain: String
    ): FormResponseEvent =
        when (val result = remoteDeploymentDataSource.getForm(formKey, domain)) {
            is FormResponseEvent.Error ->
                FormResponseEvent.Error(Exception("Failed to fetch form."))

            // A missing form leaves any form already cached under that key untouched.
            FormResponseEvent.FormDoesNotExist ->
                FormResponseEvent.FormDoesNotExist

            is FormResponseEvent.FormExists -> {
                // The form is saved before the event is built, so a later getForm with this key
                // can read it locally.
                localFormsDataSource.upsertForm(result.form)
                FormResponseEvent.FormExists(result.form)
            }
        }

    override suspend fun clearFormsCache() = localFormsDataSource.clearCache()
    /**
     * The success payload from the post is dropped; callers only learn whether it worked.
     */
    override suspend fun postFeedback(feedback: Feedback): ResponseSource<Unit> =
        when (postDataSource.postData(feedback)) {
            is ResponseSource.Error -> ResponseSource.Error(Exception("Failed to post feedback."))
            is ResponseSource.Success -> ResponseSource.Success(Unit)
        }

    override suspend fun deleteAllCachedFeedback() = localFormsDataSource.deleteAllFeedbacks()
    override suspend fun insertFeedback(feedback: Feedback) =
        localFormsDataSource.insertFeedback(feedback)

    override suspend fun getLatestCachedFeedback() = localFormsDataSource.getLatestFeedback()
    override suspend fun postEmailNotification(
        domain: String?,
        surveyKey: String?,
        email: String?,
        feedback: MutableList<FeedbackData>?
    ) : ResponseSource<Unit> {
        // surveyKey and email are added in both branches, and Gson stores a null value as JSON
        // null; the feedback array is added only when the list is not null, so an empty list still
        // yields an empty array.
        val data: JsonObject = JsonObject().apply {
            if(feedback != null){
                addProperty("surveyKey", surveyKey)
                addProperty("email", email)
                add("feedback", provideDataListAsJson(feedback))
            }else{
                addProperty("surveyKey",surveyKey)
                addProperty("email",email)
            }
        }
        // domain is handed on unchanged; the remote source decides where the body goes.
        return when (postDataSource.postEmailNotificationData(domain,data)) {
        is ResponseSource.Error -> ResponseSource.Error(Exception("Failed to post email notification."))
        is ResponseSource.Success -> ResponseSource.Success(Unit)
    }
    }

    override suspend fun postMetrics(metrics: Metrics): ResponseSource<Unit> =
        when (postDataSource.postMetricsData(metrics)) {
            is ResponseSource.Error -> ResponseSource.Error(Exception("Failed to post metrics."))
            is ResponseSource.Success -> ResponseSource.Success(Unit)
        }

    /**
     * The returned JsonObject is the remote response itself, not the encoded image that was sent.
     */
    override suspend fun postScreenshot(imageEncoded: JsonObject): ResponseSource<JsonObject> =
        when (val response = postDataSource.postScreenShotBase64(imageEncoded)) {
            is ResponseSource.Error -> ResponseSource.Error(Exception("Failed to post encoded screenshot."))
            is ResponseSource.Success -> ResponseSource.Success(response.data)
        }

    override suspend fun validateEmail(
        domain: String?,
        email: String?,
    ): ResponseSource<Unit> {
        // The validation address is rebuilt from domain on every call, while email is passed to
        // the data source as given.
        val url = "https://$domain/survey/public/validate-business-email"
        return when (validationsDataSource.validateEmail(url,email)) {
            is ResponseSource.Error -> ResponseSource.Error(Exception("Failed to validate email."))
            is ResponseSource.Success -> ResponseSource.Success(Unit)
        }
    }

    /**
     * The list goes through a JSON string and is parsed back, so the result is a JsonArray tree
     * that JsonObject.add accepts; an empty list gives an empty array.
     */
    private fun provideDataListAsJson(list: MutableList<FeedbackData>): JsonElement? {
        val gson: Gson = Gson()
        val jsonString = gson.toJson(list)
        return JsonParser.parseString(jsonString).asJsonArray
    }
}
