package com.oblanor.webview_sdk.presentation.viewstate

/**
 * UI layer representation of a redirect.
 */
data class RedirectInfo(
    val event: String,
    val formKey: String,
    val formName: String,
    val triggerMethod: String,
    val url: String,
    val redirectInfoError: String?,
)

/**
 * Maps the domain RedirectInfo to the UI [RedirectInfo].
 */
fun com.oblanor.domain.models.post.RedirectInfo.toUi(): RedirectInfo = RedirectInfo(
    event = event,
    formKey = formKey,
    formName = formName,
    triggerMethod = triggerMethod,
    url = url,
    redirectInfoError = redirectInfoError,
)
