/*
 * Declares suspend operations over locally stored form rules: lookup by rule id or form key,
 * single or bulk insert, update, existence check, delete, and a shown-timestamp update by form
 * key, plus upserting and reading the last deployment sync with its rule count.
 */
package com.oblanor.domain.datasources

import com.oblanor.domain.models.deployment.RulesSync
import com.oblanor.domain.models.deployment.responses.submodels.FormRule

interface LocalRulesDataSource {

    //Entry
    suspend fun getAllFormRules(): List<FormRule>
    suspend fun searchForRuleWithId(ruleId: String): FormRule?
    suspend fun searchForRuleWithFormKey(formKey: String): FormRule?
    suspend fun insertFormRules(formRules: List<FormRule>)
    suspend fun insertFormRule(formRule: FormRule)
    suspend fun updateRuleShownTimestampByFormKey(formKey: String)
    suspend fun updateRule(formRule: FormRule)

    suspend fun doesRuleExist(ruleId: String):Boolean
    suspend fun deleteRule(ruleId :String)

    //Misc
    suspend fun upsertDeploymentSync(deploymentRulesCount: Int)
    suspend fun getLastSync(): RulesSync?
}
