/*
 * Rewrites a deployment JSON response before Gson binds it to DeploymentModel. The deployment
 * array is rebuilt so that each entry loses clock and date when they are arrays, and loses session
 * when it is not an integer. The patched object is then parsed by a plain Gson instance.
 */
package com.oblanor.android_sdk_web.data.network.deserializer

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.oblanor.android_sdk_web.data.models.deployment.DeploymentModel
import java.lang.reflect.Type

/**
 * Deserializes JSON objects into DeploymentModel objects.
 */
internal class DeploymentResponseDeserializer : JsonDeserializer<DeploymentModel> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DeploymentModel {

        // If the JSON response is null, throw an NullPointerException.
        val responseObj: JsonObject = json?.asJsonObject
            ?: throw NullPointerException(Constants.JSON_NULL_EXCEPTION_MESSAGE)

        // A missing deployment key or a value that is not an array throws here.
        val deploymentJsonArray = json.asJsonObject.get(Constants.DEPLOYMENT).asJsonArray

        responseObj.remove(Constants.DEPLOYMENT)
        // The cleaned array goes back under the same deployment key.
        responseObj.add(Constants.DEPLOYMENT, this.modifiedDeploymentObject(deploymentJsonArray))

        // A fresh Gson has no adapters registered, so this deserializer is not called again for
        // the patched object.
        return Gson().fromJson(responseObj, DeploymentModel::class.java)
    }

    // This function removes inner object fields that are parsed as json array when empty.
    private fun modifiedDeploymentObject(deploymentArray: JsonArray): JsonArray {

        val newDeploymentArray = JsonArray()
        deploymentArray.map { deploymentElement ->
            val deploymentObject = deploymentElement.asJsonObject
            if (deploymentObject.get(Constants.CLOCK).isJsonArray) {
                deploymentObject.remove(Constants.CLOCK)
            }
            if (deploymentObject.get(Constants.DATE).isJsonArray) {
                deploymentObject.remove(Constants.DATE)
            }
            // Session stays null when the key is absent or asInt fails, e.g. on "abc". The key is
            // then removed, so Gson leaves that field unset.
            var sessionValue: Int? = null
            try {
                sessionValue = deploymentObject.get(Constants.SESSION).asInt
            } catch (_: Exception) {
            }
            if (sessionValue == null) {
                deploymentObject.remove(Constants.SESSION)
            }

            newDeploymentArray.add(deploymentObject)
        }
        return newDeploymentArray
    }
}
