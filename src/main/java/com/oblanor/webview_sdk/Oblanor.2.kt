package com.oblanor.webview_sdk

/**
 * Message telling the caller to construct Oblanor with an Activity or FragmentActivity.
 */
private const val NO_ACTIVITY_ERROR_MESSAGE =
    "No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity)."
private const val TAG = "Oblanor.kt"
