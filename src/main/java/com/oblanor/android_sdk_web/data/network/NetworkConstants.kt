/*
 * Header name and media type strings for JSON requests.
 */
package com.oblanor.android_sdk_web.data.network

/**
For Network constants
 */
object NetworkConstants {
	const val APPLICATION_JSON = "application/json"
	const val CONTENT_TYPE = "Content-Type"
}
