/*
 * Turns the form endpoint's JSON into a FormResponseEvent. modifiedFormJsonObject strips or
 * rewrites fields whose shape varies, then Gson binds the result to FormModel. If that throws
 * NullPointerException, the raw object is checked for a 404 code with a "survey not found" message
 * to give FormDoesNotExist. Other failures become Error events. The JSON object is changed in
 * place.
 */
package com.oblanor.android_sdk_web.data.network.deserializer

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.data.models.form.FormModel
import com.oblanor.android_sdk_web.data.network.source.FormResponseEvent
import com.oblanor.android_sdk_web.domain.model.ForceCustomer
import com.oblanor.manualdi.DatabaseModule
import java.lang.reflect.Type

private const val TAG = "FormResponseDeserializer.kt"

/**
 * Deserializes JSON objects into FormModel objects.
 */
internal class FormResponseDeserializer : JsonDeserializer<FormResponseEvent> {
	/**
	 * Declares, for Java callers, the NullPointerException raised when json is null.
	 */
	@Throws(NullPointerException::class)
	override fun deserialize(
		json: JsonElement?,
		typeOfT: Type?,
		context: JsonDeserializationContext?
	): FormResponseEvent? {

		// If the JSON response is null, throw an NullPointerException.
		val formJsonObject: JsonObject = json?.asJsonObject
			?: throw NullPointerException(Constants.JSON_NULL_EXCEPTION_MESSAGE)

		var formResponseEvent: FormResponseEvent? = null
		try {
			// A missing expected key makes get return null inside modifiedFormJsonObject. The
			// NullPointerException that follows leads to the not-found check below.
			val fromModel = Gson().fromJson(this.modifiedFormJsonObject(formJsonObject), FormModel::class.java)
			// The URL is left empty here; DeploymentDataService.getForm builds a new FormExists
			// with the request URL.
			formResponseEvent = FormResponseEvent.FormExists(fromModel, "")
		} catch (e: NullPointerException) {
			try {
				// Both are substring checks, e.g. code "404" with message "survey not found"
				// matches; any other text gives Error.
				val isNotFound = formJsonObject.get(Constants.CODE).asString.contains(Constants.FOUR_O_FOUR) &&
					formJsonObject.get(Constants.MESSAGE).asString.contains(Constants.SURVEY_NOT_FOUND)
				formResponseEvent = if (isNotFound) {
					FormResponseEvent.FormDoesNotExist
				} else {
					// The original NullPointerException is wrapped as the cause of a
					// JsonSyntaxException.
					FormResponseEvent.Error(JsonSyntaxException(e))
				}
			} catch (e: JsonSyntaxException) {
				logging(TAG, "Error during casting values. Handle this polymorphism at $TAG.")
				formResponseEvent = FormResponseEvent.Error(e)
			}
		} catch (e: JsonSyntaxException) {
			logging(TAG, "Error during casting values. Handle this polymorphism at $TAG.")
			formResponseEvent = FormResponseEvent.Error(e)
		}

		return formResponseEvent
	}

	// This function removes inner object fields that are parsed as json array when empty.
	// Replaces the force_customer object with a forceCustomerObject.
	private fun modifiedFormJsonObject(formJsonObject: JsonObject): JsonObject {

		if (formJsonObject.get(Constants.THEME_CUSTOM) == null) {
			formJsonObject.remove(Constants.THEME_CUSTOM)
		}
		else if (formJsonObject.get(Constants.THEME_CUSTOM).isJsonArray) {
			formJsonObject.remove(Constants.THEME_CUSTOM)
		}

		if (formJsonObject.get(Constants.BLOCKS).isJsonArray) {
			formJsonObject.remove(Constants.BLOCKS)
		}

		// An object-valued surveyRules is removed; other shapes pass through.
		if (formJsonObject.get("surveyRules").isJsonObject) {
			formJsonObject.remove("surveyRules")
		}

		val sendOptions = formJsonObject.get(Constants.SEND_OPTIONS).asJsonObject
		// An object under force_customer is reduced to a ForceCustomer and stored back as
		// forceCustomerObject, keeping only label and value.
		if (sendOptions.get(Constants.FORCE_CUSTOMER).isJsonObject) {
			val forceCustomerObject: ForceCustomer? = this.getForceCustomerValues(sendOptionsObject = sendOptions)
			val forceCustomerObjectAsString: String = DatabaseModule.gson.toJson(forceCustomerObject)
			sendOptions.remove(Constants.FORCE_CUSTOMER)
			sendOptions.add(Constants.FORCE_CUSTOMER_OBJECT, JsonParser.parseString(forceCustomerObjectAsString).asJsonObject)

		}

		val propertiesObject = formJsonObject.get(Constants.PROPERTIES).asJsonObject

		if (propertiesObject.get(Constants.NOTIFY).isJsonObject) {
			propertiesObject.remove(Constants.NOTIFY)
		}
		if (propertiesObject.get(Constants.SLIDER_PROPS).isJsonArray) {
			propertiesObject.remove(Constants.SLIDER_PROPS)
		}

		var advancedTemplateId: Int? = null
		val advanced = propertiesObject.get(Constants.ADVANCED).asJsonObject
		try { advancedTemplateId = advanced.get(Constants.TEMPLATE_ID).asInt } catch(_:Exception){ }

		advanced.remove(Constants.TEMPLATE_ID)
		// template_id becomes its integer, or JSON null when it is absent or not readable as an
		// int, since null.toString() parses to JsonNull. For example, "12" becomes 12.
		advanced.add(Constants.TEMPLATE_ID, JsonParser.parseString(advancedTemplateId.toString()))

		if (formJsonObject.get(Constants.BLOCK_RULES).isJsonArray) {
			formJsonObject.remove(Constants.BLOCK_RULES)
		}

		return formJsonObject
	}

	/**
	 * Returns null only when sendOptionsObject or its force_customer entry is null; label and
	 * value must be readable as strings.
	 */
	private fun getForceCustomerValues(sendOptionsObject: JsonObject?): ForceCustomer? {

		val forceCustomerObject =
			sendOptionsObject?.get(Constants.FORCE_CUSTOMER)?.asJsonObject ?: return null

		val value = forceCustomerObject.get(Constants.VALUE).asString
		val label = forceCustomerObject.get(Constants.LABEL).asString

		return ForceCustomer(
			label = label,
			value = value
		)
	}
}
