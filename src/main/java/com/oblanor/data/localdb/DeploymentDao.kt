package com.oblanor.data.localdb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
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
     * REPLACE deletes any row with the same primary key before inserting, so fields left unset are
     * not merged from it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertForm(form: FormEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFormRule(rule: FormRuleEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFormRules(rules: List<FormRuleEntity>?)

    /**
     * LIMIT 1 returns at most one form; a null key matches no row because "= NULL" is never true
     * in SQL.
     */
    @Query("SELECT * from ${LocalDBConstants.FORM_TABLE_NAME} where localId=:surveyKey LIMIT 1")
    suspend fun getForm(surveyKey: String?): FormEntity

    @Query("SELECT * from ${LocalDBConstants.FORM_TABLE_NAME}")
    suspend fun getAllForms(): List<FormEntity>

    /**
     * Only the form row changes; the time is stored as given, so callers fix its format.
     */
    @Query("UPDATE ${LocalDBConstants.FORM_TABLE_NAME} SET lastShownTimeStamp=:shownTime WHERE localId=:formKey")
    suspend fun updateRuleShownTimestamp(formKey: String, shownTime: String)

    /**
     * Overwrites every rule column for an existing ruleId; when no row has that id, nothing is
     * inserted.
     */
    @Query(
        "UPDATE ${LocalDBConstants.FORM_RULES_TABLE_NAME} SET formKey=:formKey, percentage=:percentage, trigger=:trigger, " +
            "sessions=:session, target=:target, dateLogic=:date, hourLogic=:clock, webView=:isWebView, " +
            "events=:events, domainName=:domain WHERE ruleId=:ruleId"
    )
    suspend fun updateFormRule(
        ruleId: String,
        formKey: String,
        percentage: String,
        trigger: String,
        session: Int,
        target: List<Target>?,
        date: Date,
        clock: Clock?,
        isWebView: Boolean?,
        events: List<String>,
        domain: String
    )

    @Query("DELETE FROM ${LocalDBConstants.FORM_RULES_TABLE_NAME} where ruleId=:ruleId")
    suspend fun deleteRule(ruleId: String)

    /**
     * Removes cached forms only; rules, sync metadata and feedback rows stay.
     */
    @Query("DELETE FROM ${LocalDBConstants.FORM_TABLE_NAME}")
    suspend fun clearCache()

    @Query("DELETE FROM ${LocalDBConstants.FEEDBACK_TABLE_NAME}")
    suspend fun deleteAllFeedbacks()

    @Query("SELECT * FROM ${LocalDBConstants.FORM_RULES_TABLE_NAME} WHERE ruleId = :ruleId")
    suspend fun searchRule(ruleId: String): FormRuleEntity?

    @Query("SELECT * FROM ${LocalDBConstants.FORM_RULES_TABLE_NAME} WHERE formKey = :formKey")
    suspend fun searchRuleByFormKey(formKey: String): FormRuleEntity?

    @Query("SELECT * FROM ${LocalDBConstants.FORM_RULES_TABLE_NAME}")
    suspend fun getAllFormsRules(): MutableList<FormRuleEntity?>?

    @Query("SELECT EXISTS(SELECT * FROM ${LocalDBConstants.FORM_RULES_TABLE_NAME} WHERE ruleId = :localId)")
    suspend fun doesRuleExist(localId: String): Boolean

    /**
     * FAIL makes a primary key clash throw instead of overwriting stored feedback.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    suspend fun insertFeedback(feedbackEntity: FeedbackEntity)

    /**
     * Latest means highest feedbackId; null when the table is empty.
     */
    @Query("SELECT * FROM ${LocalDBConstants.FEEDBACK_TABLE_NAME} ORDER BY feedbackId DESC LIMIT 1")
    suspend fun getLatestFeedback(): FeedbackEntity?
}
