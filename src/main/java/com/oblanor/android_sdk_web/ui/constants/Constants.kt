/*
 * Holds the version metadata key and an empty-string constant.
 */
package com.oblanor.android_sdk_web.ui.constants

internal object Constants {
    const val VERSION_METADATA_TAG_KEY = "Oblanor Android Webview SDK"
    const val EMPTY_STRING = ""
}
