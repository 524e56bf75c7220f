/*
 * Room queries over three tables: cached forms found by surveyKey, display rules tied to a form
 * through form_key, and stored feedback. Forms go in by upsert, rules and feedback by REPLACE
 * inserts, which delete a clashing row and insert the new entity whole, while updateFormRule and
 * updateRuleShownTimestamp change chosen columns of existing rows. Every method suspends, so calls
 * run from a coroutine.
 */
package com.oblanor.data.localdb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import com.oblanor.data.constants.LocalDBConstants
import com.oblanor.data.localdb.model.FeedbackEntity
import com.oblanor.data.localdb.model.FormEntity
import com.oblanor.data.localdb.model.FormRuleEntity
import com.oblanor.domain.models.deployment.responses.submodels.Clock
import com.oblanor.domain.models.deployment.responses.submodels.Date
import com.oblanor.domain.models.deployment.responses.submodels.Target

@Dao
interface DeploymentDao {

    /**
     * Inserts, or updates the row with the same localID in place.
     */
    @Upsert
    suspend fun upsertForm(form: FormEntity)

    /**
     * A rule clashing on its key is deleted and the given entity inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFormRule(rule: FormRuleEntity)

    /**
     * Rows go in list order, so of two rules sharing a key the later one remains.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFormRules(rules: List<FormRuleEntity>)

    /**
     * Null when no form has this surveyKey.
     */
    @Query("SELECT * FROM ${LocalDBConstants.FORM_TABLE_NAME} WHERE surveyKey = :surveyKey")
    suspend fun getForm(surveyKey: String): FormEntity?

    @Query("SELECT * from ${LocalDBConstants.FORM_TABLE_NAME}")
    suspend fun getAllForms(): List<FormEntity>

    /**
     * Every rule of the form gets the time as given, so callers fix its format.
     */
    @Query("UPDATE ${LocalDBConstants.FORM_RULES_TABLE_NAME} SET shownTimestamp = :shownTime WHERE form_key = :formKey")
    suspend fun updateRuleShownTimestamp(formKey: String, shownTime: String)

    /**
     * Changes the rule in place, leaving localId and shownTimestamp untouched; an unknown ruleId
     * changes no row and inserts none. trigger is quoted because TRIGGER is an SQL keyword.
     */
    @Query(
        "UPDATE ${LocalDBConstants.FORM_RULES_TABLE_NAME} SET form_key = :formKey, percentage = :percentage, `trigger` = :trigger, " +
            "session = :session, target = :target, date = :date, clock = :clock, isWebView = :isWebView, " +
            "events = :events, domain = :domain WHERE rule_id = :ruleId"
    )
    suspend fun updateFormRule(
        ruleId: String,
        formKey: String,
        percentage: String?,
        trigger: String,
        session: Int,
        target: List<Target>?,
        date: Date?,
        clock: Clock?,
        isWebView: Boolean?,
        events: List<String>,
        domain: String
    )

    /**
     * No-op when no rule has this id.
     */
    @Query("DELETE FROM ${LocalDBConstants.FORM_RULES_TABLE_NAME} WHERE rule_id = :ruleId")
    suspend fun deleteRule(ruleId: String)

    /**
     * Empties only the form table; rules, feedback and sync metadata remain.
     */
    @Query("DELETE FROM ${LocalDBConstants.FORM_TABLE_NAME}")
    suspend fun clearCache()

    @Query("DELETE FROM ${LocalDBConstants.FEEDBACK_TABLE_NAME}")
    suspend fun deleteAllFeedbacks()

    @Query("SELECT * FROM ${LocalDBConstants.FORM_RULES_TABLE_NAME} WHERE rule_id = :ruleId")
    suspend fun searchRule(ruleId: String): FormRuleEntity?

    @Query("SELECT * FROM ${LocalDBConstants.FORM_RULES_TABLE_NAME} WHERE form_key = :formKey")
    suspend fun searchRuleByFormKey(formKey: String): FormRuleEntity?

    @Query("SELECT * FROM ${LocalDBConstants.FORM_RULES_TABLE_NAME}")
    suspend fun getAllFormsRules(): List<FormRuleEntity>

    /**
     * Matches on localId, not rule_id; Room maps the 0 or 1 from EXISTS to the Boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM ${LocalDBConstants.FORM_RULES_TABLE_NAME} WHERE localId = :localId)")
    suspend fun doesRuleExist(localId: String): Boolean

    /**
     * REPLACE overwrites a stored feedback with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeedback(feedbackEntity: FeedbackEntity)

    /**
     * Latest means highest id; null when the table is empty.
     */
    @Query("SELECT * FROM ${LocalDBConstants.FEEDBACK_TABLE_NAME} ORDER BY id DESC LIMIT 1")
    suspend fun getLatestFeedback(): FeedbackEntity?
}
