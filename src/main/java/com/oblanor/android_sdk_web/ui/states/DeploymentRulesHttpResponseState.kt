/*
 * Load states: Loading, Success with no payload, and Error carrying a message.
 */
package com.oblanor.android_sdk_web.ui.states

internal sealed class DeploymentRulesHttpResponseState {
    object Loading : DeploymentRulesHttpResponseState()
    object Success : DeploymentRulesHttpResponseState()
    data class Error(val message: String) : DeploymentRulesHttpResponseState()
}
