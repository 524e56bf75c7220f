// Stand-in for the Bugsnag Android notifier (com.bugsnag.android): a client with its
// configuration. The stand-in keeps breadcrumbs, metadata and notified errors in memory and sends
// nothing anywhere.
package com.bugsnag.android

import android.content.Context

class EndpointConfiguration(
    val notify: String = "https://notify.bugsnag.com",
    val sessions: String = "https://sessions.bugsnag.com",
)

class Configuration(val apiKey: String) {
    var appVersion: String? = null
    var releaseStage: String? = null
    var endpoints: EndpointConfiguration = EndpointConfiguration()
}

class Client(val context: Context, val config: Configuration) {
    val breadcrumbs = mutableListOf<String>()
    val metadata = mutableMapOf<String, MutableMap<String, Any?>>()
    val notified = mutableListOf<Throwable>()

    fun leaveBreadcrumb(message: String) {
        breadcrumbs += message
    }

    fun addMetadata(section: String, key: String, value: Any?) {
        metadata.getOrPut(section) { mutableMapOf() }[key] = value
    }

    fun notify(exception: Throwable) {
        notified += exception
    }
}
