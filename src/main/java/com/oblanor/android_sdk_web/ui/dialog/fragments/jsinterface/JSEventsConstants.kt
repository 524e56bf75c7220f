/*
 * Pairs each page event name with the bridge method its listener calls, plus the JavaScript object
 * name the bridge is registered under.
 */
package com.oblanor.android_sdk_web.ui.dialog.fragments.jsinterface

internal object JSEventsConstants {
    const val OBLANOR_JS_OBJECT_NAME = "OblanorSDK"
    const val LOADED = "oblanor_loaded"
    const val LOADED_LISTENER = "formLoadedListener"
    const val SENT = "oblanor_feedback_sent"
    const val SENT_LISTENER = "formSentListener"
    const val HIDDEN = "oblanor_hidden"
    const val HIDDEN_LISTENER = "formHiddenListener"
}
