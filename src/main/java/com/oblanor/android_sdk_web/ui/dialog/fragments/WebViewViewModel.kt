package com.oblanor.android_sdk_web.ui.dialog.fragments

/**
 * File-private, so the same name in WebViewFragment.kt does not conflict.
 */
private const val TAG: String = "WebViewViewModel.kt"
