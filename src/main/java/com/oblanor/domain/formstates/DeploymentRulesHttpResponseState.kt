/*
 * Represents a deployment-rules HTTP request as succeeded, still loading, or failed with a
 * message.
 */
package com.oblanor.domain.formstates

sealed class DeploymentRulesHttpResponseState {
    data object Success : DeploymentRulesHttpResponseState()
    data object Loading : DeploymentRulesHttpResponseState()
    data class Error(val message: String) : DeploymentRulesHttpResponseState()
}
