/*
 * Backs LocalRulesDataSource with DeploymentDao for form rules and SyncDao for sync metadata,
 * mapping rules between domain FormRule and entity form. Most methods are a single DAO call with a
 * conversion. Two methods stamp times as strings in different units: the rule shown time is epoch
 * seconds at the start of the day, taken from the injected Time, while lastFetch is epoch
 * milliseconds of the current moment. Anything comparing these two values must convert units
 * first.
 */
package com.oblanor.data.localdb.datasources

import com.oblanor.data.localdb.DeploymentDao
import com.oblanor.data.localdb.SyncDao
import com.oblanor.data.localdb.model.SyncMetadataEntity
import com.oblanor.data.localdb.model.toDomain as syncToDomain
import com.oblanor.data.mappers.toDomain
import com.oblanor.data.mappers.toEntity
import com.oblanor.domain.datasources.LocalRulesDataSource
import com.oblanor.domain.models.deployment.RulesSync
import com.oblanor.domain.models.deployment.responses.submodels.FormRule
import com.oblanor.domain.time.Time
import java.time.LocalDateTime
import java.time.ZoneOffset

internal class RoomLocalRulesDataSource(
    private val deploymentDao: DeploymentDao,
    private val syncDao: SyncDao,
    private val time: Time
) : LocalRulesDataSource {

    override suspend fun getAllFormRules(): List<FormRule> {
        return deploymentDao.getAllFormsRules().map { it.toDomain() }
    }

    override suspend fun insertFormRules(formRules: List<FormRule>) {
        deploymentDao.insertFormRules(rules = formRules.map { it.toEntity() })
    }

    override suspend fun insertFormRule(formRule: FormRule) {
        deploymentDao.insertFormRule(rule = formRule.toEntity())
    }

    /**
     * The rule id is passed to the DAO under its localId parameter.
     */
    override suspend fun doesRuleExist(ruleId: String): Boolean {
        return deploymentDao.doesRuleExist(localId = ruleId)
    }

    override suspend fun deleteRule(ruleId: String) {
        deploymentDao.deleteRule(ruleId = ruleId)
    }

    /**
     * The rule is updated field by field, matched on ruleId; the shown timestamp is not among the
     * passed values and is written only by updateRuleShownTimestampByFormKey.
     */
    override suspend fun updateRule(formRule: FormRule) {
        deploymentDao.updateFormRule(
            ruleId = formRule.ruleId,
            formKey = formRule.formKey,
            percentage = formRule.percentage,
            trigger = formRule.trigger,
            session = formRule.session,
            target = formRule.target,
            date = formRule.date,
            clock = formRule.clock,
            isWebView = formRule.isWebView,
            events = formRule.events,
            domain = formRule.domain,
        )
    }

    override suspend fun updateRuleShownTimestampByFormKey(formKey: String) {
        // The value is truncated to the start of the day, so every call on the same day stores the
        // same value.
        val currentTimeStamp = time.getInstantDateAtStartOfTheDay()
        // The local date-time is read as if in UTC, so 1970-01-02T00:00 becomes "86400".
        val timeStampInString: String =
            currentTimeStamp.toEpochSecond(ZoneOffset.UTC).toString()
        deploymentDao.updateRuleShownTimestamp(
            formKey = formKey,
            shownTime = timeStampInString,
        )
    }

    /**
     * Null when no rule has this id.
     */
    override suspend fun searchForRuleWithId(ruleId: String): FormRule? {
        return deploymentDao.searchRule(ruleId)?.toDomain()
    }

    /**
     * Null when no rule has this form key.
     */
    override suspend fun searchForRuleWithFormKey(formKey: String): FormRule? {
        return deploymentDao.searchRuleByFormKey(formKey)?.toDomain()

    }

    /**
     * Unlike the shown timestamp, lastFetch holds epoch milliseconds, taken from the current
     * LocalDateTime converted with a UTC offset.
     */
    override suspend fun upsertDeploymentSync(deploymentRulesCount: Int) {
        val now: LocalDateTime = LocalDateTime.now()
        // For example, 1970-01-01T00:00:01.5 gives "1500".
        val systemTimestamp = now.toInstant(ZoneOffset.UTC).toEpochMilli()

        val syncMetadata = SyncMetadataEntity(
            lastFetch = systemTimestamp.toString(),
            deploymentRulesCount = deploymentRulesCount,
        )
        // The fetch time is stored together with the number of deployment rules received.
        syncDao.upsertSync(syncMetadata)
    }

    override suspend fun getLastSync(): RulesSync? {
        // Null when no sync has been recorded yet.
        return syncDao.getLastSync()?.syncToDomain()

    }

}
