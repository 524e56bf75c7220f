/*
 * Header name and value marking a request body as JSON.
 */
package com.oblanor.data.constants

object NetworkConstants {
    const val CONTENT_TYPE = "Content-Type"
    const val APPLICATION_JSON = "application/json"
}
