/*
 * JSON key names and text used by the response deserializers to find, remove and rewrite fields,
 * and to detect a missing survey.
 */
package com.oblanor.android_sdk_web.data.network.deserializer

object Constants {
	const val FORCE_CUSTOMER = "force_customer"
	const val FEEDBACK = "feedback"
	const val LABEL = "label"
	const val VALUE = "value"
	const val THEME_CUSTOM = "themeCustom"
	const val BLOCKS = "blocks"
	const val PROPERTIES = "properties"
	const val NOTIFY = "notify"
	const val SLIDER_PROPS = "slider_props"
	const val TEMPLATE_ID = "template_id"
	const val ADVANCED = "advanced"
	const val BLOCK_RULES = "blockRules"
	const val CODE = "code"
	const val MESSAGE = "message"
	const val SURVEY_NOT_FOUND = "survey not found"
	const val CLOCK = "clock"
	const val DATE = "date"
	const val SESSION = "session"
	const val DEPLOYMENT = "deployment"
	const val FORCE_CUSTOMER_OBJECT = "forceCustomerObject"
	const val NOTIFY_OBJECT = "notifyObject"
	const val SEND_OPTIONS = "sendOptions"
	const val ADD_FEEDBACK = "add_feedback"
	const val REPLY_TO = "reply_to"
	const val SUBJECT = "subject"
	const val TARGET = "target"
	const val SEND = "send"
	const val WEB_VIEW = "webview"
	const val STREAM = "stream"
	/**
	 * Compared with contains against the code field, so any code string that holds 404 matches.
	 */
	const val FOUR_O_FOUR = "404"
	/**
	 * Message of the NullPointerException a deserializer throws when it receives a null body.
	 */
	const val JSON_NULL_EXCEPTION_MESSAGE = "Empty json response."
}
