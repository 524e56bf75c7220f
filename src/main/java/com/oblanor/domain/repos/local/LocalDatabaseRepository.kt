/*
 * Local storage contract for cached forms, form rules and feedback, with every call suspending;
 * forms are keyed by survey key and rules by form key or rule id.
 */
package com.oblanor.domain.repos.local

import com.oblanor.domain.models.deployment.responses.submodels.FormRule
import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.post.Feedback

/**
 * Both getForms and getFormRules return mutable lists.
 */
interface LocalDatabaseRepository {
    suspend fun clearCache()
    suspend fun getForms(): MutableList<Form>
    suspend fun getForm(surveyKey: String): Form?
    suspend fun searchForRuleWithFormKey(formKey: String): FormRule?
    suspend fun searchForRuleWithId(ruleId: String): FormRule?
    suspend fun upsertForm(formData: Form)
    suspend fun getFormRules(): MutableList<FormRule>
    suspend fun insertFormRule(formRule: FormRule)
    /**
     * Only the form key is passed, so the implementation chooses the timestamp value.
     */
    suspend fun updateRuleShownTimestampByFormKey(formKey: String)
    suspend fun updateRule(formRule: FormRule)
    suspend fun updateForm(form: Form)
    suspend fun deleteRule(ruleId: String)
    /**
     * Returns null when no feedback is available.
     */
    suspend fun getLatestFeedback(): Feedback?
    suspend fun insertFeedback(feedback: Feedback)
    suspend fun deleteAllFeedbacks()
}
