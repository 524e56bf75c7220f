/*
 * Room data-access interface for two tables: rules, read and written as FormRulesEntity, and
 * FormEntity, looked up by oblanorId. All methods suspend, so callers run them from coroutines.
 * Inserts replace a row on key conflict, while updateFormRule rewrites the fields of an existing
 * rule in place.
 */
package com.oblanor.android_sdk_web.data.localdb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.oblanor.android_sdk_web.data.localdb.model.ClockModel
import com.oblanor.android_sdk_web.data.localdb.model.DateModel
import com.oblanor.android_sdk_web.data.localdb.model.FormRulesEntity
import com.oblanor.android_sdk_web.data.localdb.model.TargetModel
import com.oblanor.android_sdk_web.domain.model.FormEntity

@Dao
internal interface DeploymentDao {
    /**
     * Room returns an empty list when the table has no rows.
     */
    @Query("SELECT * FROM rules")
    suspend fun getAllFormsRules(): List<FormRulesEntity>?

    @Query("delete from rules")
    suspend fun deleteAllFormRules()

    /**
     * Returns null when no rule has this id.
     */
    @Query("Select * from rules where ruleid =:ruleId limit 1")
    suspend fun searchForExistingRuleId(ruleId: String): FormRulesEntity?

    @Query("Select * from rules where formKey =:formKey ")
    suspend fun searchForExistingRuleIdWithFormKey(formKey: String): FormRulesEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFormRules(deployment: FormRulesEntity)

    /**
     * Matching no rows leaves the table unchanged without error.
     */
    @Query("Delete from rules where ruleid =:ruleId")
    suspend fun deleteRule(ruleId: String)

    /**
     * Insert [FormEntity] , on conflict update existing instance
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFormData(form: FormEntity)

    @Query("SELECT * FROM FormEntity WHERE oblanorId = :surveyKey")
    suspend fun getForm(surveyKey: String): FormEntity

    /**
     * Removes the same rows as deleteAllFormRules.
     */
    @Query("DELETE FROM rules")
    suspend fun clearCache()

    /**
     * Despite the parameter name, the filter is on ruleid, so pass the rule id here.
     */
    @Query("UPDATE rules SET shown = :shownTime WHERE ruleid = :formKey")
    suspend fun updateRuleShownTimestampByFormKey(formKey: String, shownTime: String)

    /**
     * Overwrites every listed column of the row whose ruleid matches; list and model parameters
     * are turned into stored text by Converters, and isWebView fills canBeReused. If no row has
     * ruleId, nothing is inserted or changed.
     */
    @Query("UPDATE rules SET percentage = :percentage,TriggerData = :trigger,session = :session,TargetData = :target,DateData=:date,HourData = :clock,canBeReused = :isWebView,dateTimeUTCRuleAdded = :dateTimeRuleAdded,formKey =:formKey,events = :events,domain=:domain WHERE ruleid = :ruleId")
    suspend fun updateFormRule(
        ruleId: String,
        formKey:String,
        percentage: String,
        trigger: String,
        session: Int,
        target: List<TargetModel>,
        date: DateModel,
        clock : ClockModel,
        isWebView: Boolean?,
        dateTimeRuleAdded: String,
        events: List<String>,
        domain : String
    )
}
