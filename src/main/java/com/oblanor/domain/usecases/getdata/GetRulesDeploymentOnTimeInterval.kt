/*
 * Synchronizes deployment rules and reports the outcome through a state flow instead of a return
 * value. Each call first sets Loading, then ends in Success or Error, and callers collect
 * responseStateFlow to observe it. The repository's last sync record decides whether a fetch is
 * needed. A forced refresh that succeeds also clears the forms cache.
 */
package com.oblanor.domain.usecases.getdata

import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.extensions.isOlderThanRefreshInterval
import com.oblanor.domain.formstates.DeploymentRulesHttpResponseState
import com.oblanor.domain.models.deployment.RulesSync
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class GetRulesDeploymentOnTimeInterval(
    private val oblanorSurveyRepository: OblanorSurveyRepository
) {

    /**
     * Starts as Loading, so a collector that subscribes before any call sees Loading.
     */
    private val _responseStateFlow =
        MutableStateFlow<DeploymentRulesHttpResponseState>(DeploymentRulesHttpResponseState.Loading)
    val responseStateFlow: StateFlow<DeploymentRulesHttpResponseState> = _responseStateFlow.asStateFlow()

    suspend operator fun invoke(
        deploymentKey: String?,
        doRefresh: Boolean
    ) {
        // Resetting to Loading marks each call as a new cycle. Without it, a second Success would
        // equal the current value and StateFlow would not emit it.
        _responseStateFlow.value = DeploymentRulesHttpResponseState.Loading
        if (deploymentKey == null) {
            _responseStateFlow.value =
                DeploymentRulesHttpResponseState.Error("Form key is null.")
            return
        }

        val lastDeploymentSync = oblanorSurveyRepository.getLastDeploymentSync()

        //  check if rules were synchronized within the refresh interval
        if (!shouldDeploymentSynchronize(lastDeploymentSync, doRefresh)) {

            // This return success but it won't update any data,
            // but it returns SUCCESS because we can trust the data that are saved at local DB
            _responseStateFlow.value = DeploymentRulesHttpResponseState.Success
            return
        }

        //  fetch rules from endpoint

        when (val result = oblanorSurveyRepository.fetchFormRules(deploymentKey)) {
            is ResponseSource.Success -> {
                // The cache is cleared only after a successful forced refresh, so a failed fetch
                // leaves cached forms in place.
                if (doRefresh)
                    oblanorSurveyRepository.clearFormsCache()

                _responseStateFlow.value = DeploymentRulesHttpResponseState.Success
            }

            is ResponseSource.Error -> {
                _responseStateFlow.value = DeploymentRulesHttpResponseState.Error(
                    "Error while fetching rules. error message: ${result.exception.message}"
                )
            }
        }
    }

    /**
     * Example: with doRefresh false and no sync record this gives true, while a record with a
     * recent syncDatetime gives false.
     */
    private fun shouldDeploymentSynchronize(
        lastDeploymentSync: RulesSync?,
        doRefresh: Boolean
    ): Boolean {
        if (doRefresh) {
            return true
        }

        return if (lastDeploymentSync == null) true
        else {
            lastDeploymentSync.syncDatetime.isOlderThanRefreshInterval()
        }
    }
}
