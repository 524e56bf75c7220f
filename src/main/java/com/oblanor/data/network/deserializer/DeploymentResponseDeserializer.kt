package com.oblanor.data.network.deserializer

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.oblanor.data.models.deployment.DeploymentModel
import java.lang.reflect.Type

/**
 * De-serializer for deployment response back from the API.
 *
 * Some fields are sometimes invalid within the response, this de-serializer prevents the
 * de-serialization to fail because of these invalid fields, so far the invalid fields are:
 *
 * - clock
 * - date
 * - session
 */
class DeploymentResponseDeserializer : JsonDeserializer<DeploymentModel> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DeploymentModel {
        // A null element throws here, before any field is read; a non-object element makes
        // asJsonObject throw instead.
        val jsonObject = json?.asJsonObject ?: throw NullPointerException("Empty json response.")
        val deploymentJsonObject = json.asJsonObject
        // The "deployment" key must be present and hold an array; otherwise this line throws and
        // the whole response fails.
        var deploymentArray = deploymentJsonObject.get("deployment").asJsonArray
        jsonObject.remove("deployment")
        deploymentArray = modifiedDeploymentObject(deploymentArray)
        jsonObject.add(
            "deployment",
            deploymentArray
        )
        // A plain Gson instance is used, so this deserializer is not applied again to the rebuilt
        // object.
        return Gson().fromJson(jsonObject, DeploymentModel::class.java)
    }

    /**
     * Modifies the deployments information by removing the empty values.
     * Prevents the de-serialization from failing just because of a couple of fields having invalid value.
     *
     * @param deploymentArray The deployment array containing multiple deployments
     */
    private fun modifiedDeploymentObject(
        deploymentArray: JsonArray
    ): JsonArray {
        val modifiedDeploymentObject = JsonArray()
        deploymentArray.forEach {
            val deploymentItemObject = it.asJsonObject

            // Each deployment must carry a "clock" key. An array value is dropped so only the
            // non-array form reaches Gson.
            if (deploymentItemObject.get("clock").isJsonArray) {
                deploymentItemObject.remove("clock")
            }

            if (deploymentItemObject.get("date").isJsonArray) {
                deploymentItemObject.remove("date")
            }

            // A numeric string such as "12" still reads as 12 and is kept. A missing key or a
            // value like "abc" throws, which leaves this null and the key removed.
            var sessionNumber: Int? = null
            try {
                /*
                    There might be scenario that the session is sent as String which will cause
                    gson to throw an exception and we only replace it with null if the session
                    number is not provided in an Integer format.
                */
                sessionNumber = deploymentItemObject.get("session").asInt
            } catch (e: Exception) {
            }

            if (sessionNumber == null) {
                deploymentItemObject.remove("session")
            }

            // The original item objects are edited in place and reused in the new array.
            modifiedDeploymentObject.add(deploymentItemObject)
        }
        return modifiedDeploymentObject
    }
}
