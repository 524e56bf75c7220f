/*
 * Combines cache and network work in one suspending API. Cached forms, rules, feedback and
 * deployment-sync records sit beside network calls that fetch rules and forms and post feedback,
 * screenshots, metrics and email notifications. Network results come back wrapped in
 * ResponseSource or FormResponseEvent.
 */
package com.oblanor.domain.repos.network

import com.google.gson.JsonObject
import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.deployment.RulesSync
import com.oblanor.domain.models.deployment.responses.submodels.FormRule
import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.post.FeedbackData

interface OblanorSurveyRepository {
    suspend fun clearFormsCache()
    suspend fun getForm(formKey: String): Form?
    suspend fun fetchFormRules(deploymentKey: String): ResponseSource<Unit>
    suspend fun getLatestCachedFeedback(): Feedback?
    suspend fun deleteAllCachedFeedback()
    suspend fun getLastDeploymentSync(): RulesSync?
    suspend fun upsertDeploymentSync(deploymentRulesCount: Int)
    suspend fun insertFormRules(formRules: List<FormRule>)
    suspend fun getFormRules(): List<FormRule>
    suspend fun getRule(formKey: String): FormRule?
    suspend fun updateRuleShownTimestamp(formKey: String)
    suspend fun updateFormRule(formRule: FormRule)
    suspend fun deleteFormRule(ruleId: String)
    suspend fun fetchForm(formKey: String, domain: String): FormResponseEvent
    suspend fun insertFeedback(feedback: Feedback)
    /**
     * Both the domain and the email may be null.
     */
    suspend fun validateEmail(domain: String?, email: String?): ResponseSource<Unit>
    suspend fun postFeedback(feedback: Feedback): ResponseSource<Unit>
    /**
     * Unlike the other posts, the screenshot post returns a JsonObject body.
     */
    suspend fun postScreenshot(imageEncoded: JsonObject): ResponseSource<JsonObject>
    suspend fun postMetrics(metrics: Metrics): ResponseSource<Unit>
    suspend fun postEmailNotification(
        domain: String?,
        surveyKey: String?,
        email: String?,
        feedback: MutableList<FeedbackData>?
    ): ResponseSource<Unit>
}
