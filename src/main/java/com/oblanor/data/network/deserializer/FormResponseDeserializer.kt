/*
 * Turns a raw form reply into a FormResponse. deserialize has modifiedFormJsonObject rewrite the
 * JSON object in place, then hands it to a fresh Gson as a FormModel. The rewrite drops fields
 * whose array or object shape would not fit, and it rebuilds notify and force_customer from the
 * two reader helpers. Each rebuilt value is turned into JSON text and parsed back so it can be
 * added under a new key. When an expected field is absent, the rewrite throws
 * NullPointerException, and deserialize then reads the reply as an error body.
 */
package com.oblanor.data.network.deserializer

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.oblanor.data.events.FormResponse
import com.oblanor.data.models.form.FormModel
import com.oblanor.domain.models.form.submodels.NotifyObject
import com.oblanor.domain.models.submodels.ForceCustomer
import java.lang.reflect.Type

/**
 * De-serializer for form response back from the API.
 *
 * Remove invalid empty values from the json object and then convert to the [FormModel] object.
 */
class FormResponseDeserializer : JsonDeserializer<FormResponse> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FormResponse {
        // A null element throws here, outside the try, so it reaches Gson's caller instead of
        // becoming FormResponse.Error.
        val jsonObject = json?.asJsonObject ?: throw NullPointerException("Empty json response.");
        try {
            // This mutates jsonObject itself, so the catch below may see a partly rewritten
            // object; the code and message keys are never touched by the rewrite.
            val modifiedFormJsonObject = modifiedFormJsonObject(jsonObject)
            val formModel: FormModel = Gson().fromJson(modifiedFormJsonObject, FormModel::class.java)
            return FormResponse.FormExists(formModel)
        } catch (ex: NullPointerException) {
            // A NullPointerException means a form field was missing, so the body is read as an
            // error reply. Code "404" with message "survey not found" gives FormDoesNotExist. Code
            // "500" gives Error wrapping the message. The match is case-sensitive.
            return try {
                val errorCode = jsonObject.get("code").asString
                val codeNotFound = errorCode.contains("404")
                val errorMessage = jsonObject.get("message").asString
                val messageNotFound = errorMessage.contains("survey not found")

                if (codeNotFound && messageNotFound) FormResponse.FormDoesNotExist
                else FormResponse.Error(JsonSyntaxException(errorMessage))
            } catch (ex: JsonSyntaxException) {
                FormResponse.Error(ex)
            }
        } catch (ex: JsonSyntaxException) {
            return FormResponse.Error(ex)
        }
    }

    /**
     * Modifies the form information by removing the empty values.
     * Prevents the de-serialization from failing just because of a couple of fields having invalid value.
     *
     * @param formJsonObject form json object.
     */
    private fun modifiedFormJsonObject(
        formJsonObject: JsonObject
    ): JsonObject {
        // themeCustom is kept only when it is present and not an array.
        if (formJsonObject.get("themeCustom") == null) {
            formJsonObject.remove("themeCustom")
        } else if (formJsonObject.get("themeCustom").isJsonArray) {
            formJsonObject.remove("themeCustom")
        }

        // blocks is dropped when it is an array, while surveyRules is dropped when it is an
        // object.
        if (formJsonObject.get("blocks").isJsonArray) {
            formJsonObject.remove("blocks")
        }

        if (formJsonObject.get("surveyRules").isJsonObject) {
            formJsonObject.remove("surveyRules")
        }

        // sendOptions and properties must be objects; asJsonObject throws otherwise.
        val sendOptionsObject = formJsonObject.get("sendOptions").asJsonObject
        val forceCustomerObject = sendOptionsObject.get("force_customer")
        // Only an object force_customer is replaced. It becomes forceCustomerObject, holding just
        // label and value. The helper returns non-null here, so toJson never yields the text
        // "null".
        if (forceCustomerObject.isJsonObject) {
            val forceCustomerValuesObject: ForceCustomer? =
                getForceCustomerValues(sendOptionsObject)
            val forceCustomerValuesString = Gson().toJson(forceCustomerValuesObject)
            val forceCustomerJsonObject = JsonParser.parseString(
                forceCustomerValuesString
            ).asJsonObject

            sendOptionsObject.remove("force_customer")
            sendOptionsObject.add("forceCustomerObject", forceCustomerJsonObject)
        }

        val propertiesObject = formJsonObject.get("properties").asJsonObject

        val notifyObject = propertiesObject.get("notify")
        // An object notify moves to notifyObject with every field filled. For example,
        // {"send":true} yields empty strings for the text fields, false for addFeedback and true
        // for send.
        if (notifyObject.isJsonObject) {
            val notifyObjectValues: NotifyObject? =
                getNotifyObjectValues(propertiesObject)

            val notifyObjectValue = Gson().toJson(notifyObjectValues)

            val finalNotifyObject = JsonParser.parseString(
                notifyObjectValue
            ).asJsonObject

            propertiesObject.remove("notify")
            propertiesObject.add("notifyObject", finalNotifyObject)
        }

        // slider_props is dropped when it arrives as an array.
        val propsArrayObject = propertiesObject.get("slider_props")
        if (propsArrayObject.isJsonArray) {
            propertiesObject.remove("slider_props")
        }

        val advancedObject = propertiesObject.get("advanced").asJsonObject

        var templateId: Int? = null

        /*
            The template id might not be provided in an Integer format, in which case
            it is replaced with null.
        */
        try {
            // A numeric string such as "12" parses to 12, while "abc" throws and leaves templateId
            // null.
            templateId = advancedObject.get("template_id").asInt
        } catch (e: Exception) {
        }

        advancedObject.remove("template_id")
        // A null templateId becomes the text "null", which parses to JSON null, so template_id is
        // always present as a number or null.
        advancedObject.add("template_id", JsonParser.parseString(templateId.toString()))

        // blockRules is dropped when it is an array.
        val blockRulesObject = formJsonObject.get("blockRules")
        if (blockRulesObject.isJsonArray) {
            formJsonObject.remove("blockRules")
        }

        return formJsonObject
    }

    /**
     * Reads the notify values, falling back to defaults for the missing ones.
     */
    private fun getNotifyObjectValues(propertiesObject: JsonObject?): NotifyObject? {
        // Returns null when properties or notify is absent, and throws if notify is not an object.
        val notifyObject: JsonObject = propertiesObject?.get("notify")?.asJsonObject ?: return null

        val replyTo = if (notifyObject.has("reply_to")) notifyObject.get("reply_to").asString else null
        val message = if (notifyObject.has("message")) notifyObject.get("message").asString else null
        val addFeedback = if (notifyObject.has("add_feedback")) notifyObject.get("add_feedback").asBoolean else null
        val send = if (notifyObject.has("send")) notifyObject.get("send").asBoolean else null
        val subject = if (notifyObject.has("subject")) notifyObject.get("subject").asString else null

        return NotifyObject(
            replyTo = replyTo ?: "",
            message = message ?: "",
            addFeedback = addFeedback ?: false,
            send = send ?: false,
            subject = subject ?: "",
        )
    }

    private fun getForceCustomerValues(sendOptionsObject: JsonObject?): ForceCustomer? {
        val forceCustomerObject: JsonObject =
            sendOptionsObject?.get("force_customer")?.asJsonObject ?: return null

        // Both value and label are required. A missing one throws NullPointerException, which
        // sends deserialize down the error-reply path.
        val value = forceCustomerObject.get("value").asString
        val label = forceCustomerObject.get("label").asString

        return ForceCustomer(
            label = label,
            value = value
        )
    }
}

private const val TAG = "FormResponseDeserializer.kt"
