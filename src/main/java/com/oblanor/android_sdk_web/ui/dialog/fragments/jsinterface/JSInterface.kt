/*
 * Declares the three bridge methods the page calls, each receiving the event detail serialized as
 * a JSON string.
 */
package com.oblanor.android_sdk_web.ui.dialog.fragments.jsinterface

import android.webkit.JavascriptInterface

internal interface JSInterface {
    @JavascriptInterface
    fun formLoadedListener(jsonData: String)

    @JavascriptInterface
    fun formSentListener(jsonData: String)

    @JavascriptInterface
    fun formHiddenListener(jsonData: String)
}
