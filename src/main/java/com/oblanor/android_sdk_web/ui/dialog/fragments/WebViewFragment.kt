package com.oblanor.android_sdk_web.ui.dialog.fragments

/**
 * Top-level private is file-scoped, so this does not clash with WebViewViewModel's TAG.
 */
private const val TAG: String = "WebViewFragment.kt"
private const val FIFTY = 50
