package com.oblanor.lite.jsinterface

/**
 * The callbacks of the "OblanorSDK" JavaScript object that the survey page calls. Each gets the
 * event's detail as a JSON string. An implementation marks each override with
 * android.webkit.JavascriptInterface, since the page can only call annotated methods.
 */
abstract class JSInterface {
    abstract fun formLoadedListener(jsonData: String)
    abstract fun formSentListener(jsonData: String)
    abstract fun formHiddenListener(jsonData: String)
    abstract fun formRedirectListener(jsonData: String)
}
