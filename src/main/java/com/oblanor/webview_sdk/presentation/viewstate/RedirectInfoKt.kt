package com.oblanor.webview_sdk.presentation.viewstate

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
