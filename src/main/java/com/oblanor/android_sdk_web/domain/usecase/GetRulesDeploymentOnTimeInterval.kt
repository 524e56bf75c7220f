/*
 * Keeps the locally stored form rules of a deployment in step with the server and reports progress
 * through a state flow. Each call sets Loading, then ends in Error for a null key or a failed
 * fetch, and in Success otherwise. A fetch happens only when a refresh is forced, no rules are
 * stored, or the first stored rule is judged stale. A forced refresh runs ClearCache and then
 * inserts the fetched rules. Otherwise the fetched rules are either merged into the non-empty
 * local set or inserted into the empty one.
 */
package com.oblanor.android_sdk_web.domain.usecase

import com.oblanor.android_sdk_web.core.ex.isOlderThanRefreshInterval
import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.data.localdb.services.LocalDatabaseService
import com.oblanor.android_sdk_web.data.models.deployment.FormRulesModel
import com.oblanor.android_sdk_web.data.network.services.DeploymentDataService
import com.oblanor.android_sdk_web.data.network.source.ResponseSource
import com.oblanor.android_sdk_web.domain.mapers.toEntity
import com.oblanor.android_sdk_web.ui.states.DeploymentRulesHttpResponseState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class GetRulesDeploymentOnTimeInterval {
    /**
     * Starts as Loading and is written only by invoke, so collectors of responseStateFlow always
     * see the latest outcome of the most recent call.
     */
    private val _responseStateFlow: MutableStateFlow<DeploymentRulesHttpResponseState> =
        MutableStateFlow(DeploymentRulesHttpResponseState.Loading)

    val responseStateFlow: StateFlow<DeploymentRulesHttpResponseState> =
        _responseStateFlow.asStateFlow()

    /**
     * Must run in a coroutine; every call builds its own database and network service objects, so
     * no connection state is kept between calls.
     */
    suspend operator fun invoke(
        deploymentKey: String?,
        doRefresh: Boolean
    ) {
        val localDatabaseService = LocalDatabaseService()
        // Resets to Loading so collectors see a new run even when the previous call left Success
        // or Error in the flow.
        _responseStateFlow.value = DeploymentRulesHttpResponseState.Loading
        val deploymentDataService = DeploymentDataService()
        if (deploymentKey == null) {
            "Error".logging("Form key is null.")
            _responseStateFlow.value = DeploymentRulesHttpResponseState.Error(
                message = "Form key is null."
            )
        } else {
            // With doRefresh true this is always true; without it, the stored rules decide, and an
            // empty table also forces a fetch.
            if (havePassed30MinutesAfterLastUpdate(localDatabaseService, doRefresh)) {
                "GetRulesDeploymentOnTimeInterval.kt".logging(
                    "Has passed more than 30 minutes since last refresh, deployment rules will be refreshed now..."
                )
                // On Error the stored rules stay as they were and only the flow reports the
                // failure.
                when (val response = deploymentDataService.getDeploymentRules(deploymentKey = deploymentKey)) {
                    is ResponseSource.Error -> {
                        "Error".logging(response.exception.message.toString())
                        _responseStateFlow.value = DeploymentRulesHttpResponseState.Error(
                            message = "Error while fetching rules. error message: ${response.exception.message}"
                        )
                    }

                    is ResponseSource.Success -> {
                        if (doRefresh) {
                            "GetRulesDeploymentOnTimeInterval.kt".logging(
                                "doRefresh mode is activated thus rules are deleted and inserted."
                            )
                            // ClearCache is constructed and invoked in one expression; the fetched
                            // rules are inserted only after it returns.
                            ClearCache()()
                            "GetRulesDeploymentOnTimeInterval.kt".logging(
                                "cache clear!"
                            )
                            response.data.deployment.forEach { item ->
                                localDatabaseService.insertFormRules(
                                    formRulesEntity = item.toEntity()
                                )
                            }
                            "GetRulesDeploymentOnTimeInterval.kt".logging(
                                "new rules inserted."
                            )
                            _responseStateFlow.value = DeploymentRulesHttpResponseState.Success
                        } else {
                            // A non-empty local table takes the merge path below, and an empty one
                            // takes a plain insert of every fetched rule.
                            val localRules = localDatabaseService.getAllFormsRules()
                            if (localRules.isNotEmpty()) {
                                val deployment = response.data.deployment

                                // Deletion runs before addition and update; for local ids {1, 2}
                                // and server ids {2, 3}, rule 1 is deleted, rule 3 inserted, then
                                // rules 2 and 3 updated.
                                deleteRulesFromLocalDBThatAreNotInResponse(
                                    localDatabaseService = localDatabaseService,
                                    deployment = deployment
                                )
                                addRulesThatAreNotInLocalDB(
                                    localDatabaseService = localDatabaseService,
                                    deployment = deployment
                                )
                                updateExistingRules(
                                    localDatabaseService = localDatabaseService,
                                    deployment = deployment
                                )
                                response.data.deployment.forEach { item ->
                                    localDatabaseService.updateRule(rule = item.toEntity())
                                }

                                "GetRulesDeploymentOnTimeInterval.kt".logging(
                                    "rules updated."
                                )
                                _responseStateFlow.value =
                                    DeploymentRulesHttpResponseState.Success
                            } else {
                                "GetRulesDeploymentOnTimeInterval.kt".logging(
                                    "rules are empty."
                                )
                                response.data.deployment.forEach { item ->
                                    localDatabaseService.insertFormRules(
                                        formRulesEntity = item.toEntity()
                                    )
                                }
                                "GetRulesDeploymentOnTimeInterval.kt".logging(
                                    "new rules inserted."
                                )
                                _responseStateFlow.value = DeploymentRulesHttpResponseState.Success
                            }
                        }
                    }
                }
            } else {
                "GetRulesDeploymentOnTimeInterval.kt".logging(
                    "Has NOT passed more than 30 minutes since last refresh, deployment rules are not going to be refreshed."
                )
                // Stored rules count as current, so Success is reported without any network call.
                _responseStateFlow.value = DeploymentRulesHttpResponseState.Success
            }
        }
    }

    /**
     * Updates every rule in the response, including those just inserted by
     * addRulesThatAreNotInLocalDB.
     */
    private suspend fun updateExistingRules(
        localDatabaseService: LocalDatabaseService,
        deployment: List<FormRulesModel>,
    ) {
        deployment.forEach {
            localDatabaseService.updateRule(rule = it.toEntity())
        }
    }

    private suspend fun addRulesThatAreNotInLocalDB(
        localDatabaseService: LocalDatabaseService,
        deployment: List<FormRulesModel>,
    ) {
        // Reads the table again after deleteRulesFromLocalDBThatAreNotInResponse, so deleted ids
        // are not counted as present.
        val localRuleIDs = localDatabaseService.getAllFormsRules().map { it.ruleId }
        val serverRuleIDs = deployment.map { it.ruleId }
        // subtract returns a set, so a rule id repeated in the response is considered once.
        val rulesToBeAdded = serverRuleIDs.subtract(localRuleIDs.toSet())
        if (rulesToBeAdded.isNotEmpty()) {
            rulesToBeAdded.forEach { ruleId ->
                val ruleToAdd = deployment.singleOrNull { it.ruleId == ruleId }
                ruleToAdd?.let {
                    localDatabaseService.insertFormRules(
                        it.toEntity()
                    )
                }
            }
        }
    }

    private suspend fun deleteRulesFromLocalDBThatAreNotInResponse(
        localDatabaseService: LocalDatabaseService,
        deployment: List<FormRulesModel>,
    ) {
        val localRuleIDs = localDatabaseService.getAllFormsRules().map { it.ruleId }
        val serverRuleIDs = deployment.map { it.ruleId }
        // Ids stored locally but absent from the response; a null id can be among them and is
        // skipped below.
        val rulesToBeRemoved = localRuleIDs.subtract(serverRuleIDs.toSet())
        if (rulesToBeRemoved.isNotEmpty()) {
            rulesToBeRemoved.forEach { ruleId ->
                ruleId?.let {
                    localDatabaseService.deleteRule(
                        it
                    )
                }
            }
        }
    }

    /**
     * Returns true for a forced refresh or an empty table; otherwise the first stored rule's
     * dateTimeRuleAdded, read as a Long, is checked by isOlderThanRefreshInterval.
     */
    private suspend fun havePassed30MinutesAfterLastUpdate(
        localDatabaseService: LocalDatabaseService,
        doRefresh: Boolean,
    ): Boolean {
        return if (doRefresh) {
            true
        } else {
            localDatabaseService.getAllFormsRules().firstOrNull()?.let {
                it.dateTimeRuleAdded.toLong().isOlderThanRefreshInterval()
            } ?: true
        }
    }
}
