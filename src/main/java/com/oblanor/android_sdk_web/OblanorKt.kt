/*
 * Holds file-private constants: a log tag and the error text used when no host activity was
 * provided.
 */
package com.oblanor.android_sdk_web

private const val TAG = "Oblanor.kt"
private const val NO_ACTIVITY_ERROR_MESSAGE = "No Activity or FragmentActivity has been provided. " +
        "Please initialise Oblanor(Activity or FragmentActivity)."
