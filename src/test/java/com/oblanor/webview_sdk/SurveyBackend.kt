package com.oblanor.webview_sdk

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A small survey backend on this machine for the tests: it answers the deployment rules and the
 * form routes of the SDK with the JSON it is given, keeps the paths it was asked for, and points
 * the SDK's hosts at itself.
 */
class SurveyBackend(
    private val rules: String,
    private val form: String = "{}"
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val requests = CopyOnWriteArrayList<String>()
    val host: String get() = "127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.toString()
            requests.add(path)
            val body = when {
                path.startsWith("/config/mobile/") -> rules
                path.startsWith("/survey/public/json-stream") -> form
                else -> null
            }
            val bytes = (body ?: "").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("oblanor.deployments.base.url", "http://$host/")
        System.setProperty("oblanor.forms.base.url", "http://$host/")
    }

    override fun close() {
        System.clearProperty("oblanor.deployments.base.url")
        System.clearProperty("oblanor.forms.base.url")
        server.stop(0)
    }

    companion object {
        /** One web-view rule for [event] that every Android device matches, as the backend sends it. */
        fun rulesFor(event: String, formKey: String, domain: String) = """
            {"code": 200, "server_side": false, "deployment": [
              {"rule_id": "rule-1", "formKey": "$formKey", "percentage": "", "trigger": "event",
               "session": 0, "target": [{"os": "android", "version": [""]}], "date": [], "clock": [],
               "webview": true, "events": ["$event"], "domain": "$domain"}
            ]}
        """.trimIndent()

        /** A form with one text area block, in the shape of the json-stream answer. */
        fun formFor(formKey: String) = """
            {"surveyKey": "$formKey", "layout": [1], "theme": "light", "text": "",
             "blocks": {"1": {"typeName": "textarea", "title": "How did you like it?",
                              "properties": {"required": false, "placeholder": "Tell us"}}},
             "blockRules": [], "surveyRules": [], "themeCustom": [],
             "sendOptions": {"force_customer": false, "domain": "survey", "data": [], "target": "", "token": ""},
             "properties": {"title": "Feedback", "name": "feedback", "description": "",
                            "notify": false, "slider_props": [], "advanced": {"template_id": 1}}}
        """.trimIndent()
    }
}
