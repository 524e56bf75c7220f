/*
 * Keeps one shared service that hands every form-rule and form-data operation straight to a
 * DeploymentDao, adding logic only for the shown-timestamp update and for unpacking a rule into
 * separate update arguments. Callers get the shared instance through getInstance(), and every
 * operation is a suspend call that must run from a coroutine.
 */
package com.oblanor.android_sdk_web.data.localdb.services

import com.oblanor.android_sdk_web.data.localdb.DeploymentDao
import com.oblanor.android_sdk_web.data.localdb.model.FormRulesEntity
import com.oblanor.android_sdk_web.domain.model.FormEntity
import com.oblanor.manualdi.DatabaseModule
import java.time.LocalDateTime
import java.time.ZoneOffset

class LocalDatabaseService {

    companion object {
        /**
         * Built eagerly when the companion first loads, so DatabaseModule must be ready before
         * anything first touches getInstance().
         */
        private val instance = LocalDatabaseService()

        fun getInstance(): LocalDatabaseService {
            return instance
        }
    }

    /**
     * Read once when the shared instance is built, so every later call goes through this same DAO.
     */
    private val dao: DeploymentDao = DatabaseModule.deploymentDao.deploymentDao()

    suspend fun insertFormRules(formRulesEntity: FormRulesEntity) {
        dao.insertFormRules(formRulesEntity)
    }

    suspend fun getAllFormsRules(): List<FormRulesEntity> {
        return dao.getAllFormsRules()
    }

    suspend fun searchForExistingRuleId(ruleId: String): FormRulesEntity {
        return dao.searchForExistingRuleId(ruleId)
    }

    suspend fun searchForExistingRuleIdWithFormKey(formKey: String): FormRulesEntity {
        return dao.searchForExistingRuleIdWithFormKey(formKey)
    }

    /**
     * Stores the current wall-clock time as a decimal string of epoch seconds, for example
     * "1700000000", with the offset fixed to UTC.
     */
    suspend fun updateRuleShownTimestampByFormKey(formKey: String) {
        dao.updateRuleShownTimestampByFormKey(
            formKey,
            LocalDateTime.now().toEpochSecond(ZoneOffset.UTC).toString()
        )
    }

    suspend fun insertForm(formEntity: FormEntity) {
        dao.insertFormData(formEntity)
    }

    suspend fun updateRule(formRulesEntity: FormRulesEntity) {
        // Fields are passed by position, so their order must match the DAO method's parameter
        // order; same-typed arguments in the wrong order would still compile.
        dao.updateFormRule(
            formRulesEntity.ruleId,
            formRulesEntity.formKey,
            formRulesEntity.percentage,
            formRulesEntity.trigger,
            formRulesEntity.session,
            formRulesEntity.target,
            formRulesEntity.date,
            formRulesEntity.clock,
            formRulesEntity.isWebView,
            formRulesEntity.dateTimeRuleAdded,
            formRulesEntity.events,
            formRulesEntity.domain
        )
    }

    suspend fun deleteRule(ruleId: String) {
        dao.deleteRule(ruleId)
    }

    suspend fun deleteAllFormRules() {
        dao.deleteAllFormRules()
    }

    suspend fun getForm(formKey: String): FormEntity {
        return dao.getForm(formKey)
    }

    suspend fun clearCache() {
        dao.clearCache()
    }
}
