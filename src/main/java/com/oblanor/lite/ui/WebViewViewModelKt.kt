package com.oblanor.lite.ui

/**
 * Private to this file; used as the log tag.
 */
private const val TAG = "WebViewViewModel.kt"
private const val OBLANOR_ANDROID_SDK = "Oblanor Android SDK"
private const val SDK_VERSION = "SDK version"
