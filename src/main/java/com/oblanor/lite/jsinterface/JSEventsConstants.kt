/*
 * String constants shared with web content: a JavaScript object name, four event names, and four
 * listener names.
 */
package com.oblanor.lite.jsinterface

object JSEventsConstants {
    const val OBLANOR_JS_OBJECT_NAME = "OblanorSDK"
    const val LOADED = "oblanor_loaded"
    const val REDIRECT = "oblanor_redirect"
    const val SENT = "oblanor_feedback_sent"
    const val HIDDEN = "oblanor_hidden"
    /**
     * Each listener name pairs with the event constant above it in the same order: loaded,
     * redirect, sent, hidden.
     */
    const val LOADED_LISTENER = "formLoadedListener"
    const val REDIRECT_LISTENER = "formRedirectListener"
    const val SENT_LISTENER = "formSentListener"
    const val HIDDEN_LISTENER = "formHiddenListener"
}
