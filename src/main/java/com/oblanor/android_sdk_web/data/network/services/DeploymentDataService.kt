package com.oblanor.android_sdk_web.data.network.services

import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.data.models.deployment.DeploymentModel
import com.oblanor.android_sdk_web.data.network.api.OblanorDeployAPI
import com.oblanor.android_sdk_web.data.network.source.FormResponseEvent
import com.oblanor.android_sdk_web.data.network.source.ResponseSource
import com.oblanor.manualdi.NetworkModule
import kotlin.coroutines.cancellation.CancellationException

private const val TAG = "DeploymentDataService.kt"

/**
 * Responsible for GET calls related to the REST service
 */
internal class DeploymentDataService {
    /**
     * The API proxy is created once per service instance from the shared Retrofit in
     * NetworkModule.
     */
    private val retrofit: OblanorDeployAPI = NetworkModule.retrofit.create(OblanorDeployAPI::class.java)

    /**
     * Returns a deployment data model object, which should at least contain a deployment array.
     *
     * The deployment key is appended to the deployment configuration url.
     *
     * - If the deployment key is null, it will return [ResponseSource.Error].
     * - If the response body is null, it will return [ResponseSource.Error] with an [Exception] that contains the message.
     * - If the code in the response body does not contain a 200 code, it will return [ResponseSource.Error].
     * - If the response is not successful, it will return [ResponseSource.Error] with
     *   an [Exception] that contains the error body as string.
     * - If any [Exception] is thrown during the GET request, it will return [ResponseSource.Error]
     *   with an [Exception] that contains the message.
     */
    suspend fun getDeploymentRules(deploymentKey: String?): ResponseSource<DeploymentModel> {
        // With a null key the concatenation reads "null", but the url is only used after the check
        // below.
        val url = "https://deploy.feedback-vendor.example/config/mobile/" + deploymentKey
        if (deploymentKey == null) {
            logging(TAG, "Deployment key is null")
            return ResponseSource.Error(NullPointerException("Deployment key is null."))
        }
        return try {
            logging(TAG, "Starting GET call to $url")
            val response = this.retrofit.getDeploymentRules(url)
            // isSuccessful covers HTTP 2xx. The body also carries its own code, which must be 200
            // for success.
            if (response.isSuccessful) {
                logging(TAG, "REST GET call was successful...")
                val deploymentModelResponseBody: DeploymentModel? =
                    response.body() // Deserialized response body of 2XX responses.
                if (deploymentModelResponseBody != null) {
                    logging(TAG, "Response body is not null...")
                    // For example, an HTTP 200 reply whose body code is 404 still returns Error.
                    if (deploymentModelResponseBody.code == 200) {
                        logging(
                            TAG,
                            "Deployment code value is 200, success call process"
                        )
                        ResponseSource.Success(
                            deploymentModelResponseBody
                        )
                    } else {
                        logging(
                            TAG,
                            "Request Error. Deployment response code value is: ${deploymentModelResponseBody.code}"
                        )
                        ResponseSource.Error(
                            Exception(
                                "Request Error. Response code is: ${deploymentModelResponseBody.code}"
                            )
                        )
                    }
                } else {
                    logging(TAG, "Response body is null.")
                    ResponseSource.Error(
                        Exception(
                            "Response body is null"
                        )
                    )
                }
            } else {
                logging(
                    TAG,
                    "Response to $url not successful."
                )
                ResponseSource.Error(
                    Exception(
                        "${response.errorBody()?.string()}"
                    )
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Network and deserializer failures end here, including the NullPointerException for
            // an empty body. They are rewrapped in a plain Exception that keeps only the message,
            // not the original type or cause.
            e.printStackTrace()
            logging(TAG, "Exception during the REST call to $url: $e")
            ResponseSource.Error(Exception(e.message))
        }
    }

    /**
     * Returns a [FormResponseEvent] based on some scenarios defined inside the function.
     * The form is fetched from the json-stream endpoint of [domain] using [formKey].
     */
    suspend fun getForm(formKey: String?, domain: String?): FormResponseEvent {
        // Unlike getDeploymentRules, a null domain or formKey is not rejected and is concatenated
        // as "null".
        val url = "https://" + domain + "/survey/public/json-stream?key=" + formKey +
                "&domain=app.feedback-vendor.example&withBase=true"
        return try {
            logging(TAG, "Starting GET call to: $url...")
            val response = this.retrofit.getForm(url)
            if (response.isSuccessful) {
                logging(TAG, "Response is successful...")
                val fromResponseEvent: FormResponseEvent? =
                    response.body() // Deserialized response body of 2XX responses.
                if (fromResponseEvent != null) {
                    // The deserializer's outcome is passed through. Only FormExists is rebuilt so
                    // that it carries the request url in place of the empty one set during
                    // parsing.
                    when (fromResponseEvent) {
                        is FormResponseEvent.Error -> {
                            logging(TAG, "Error: ${fromResponseEvent.exception.message}")
                            FormResponseEvent.Error(fromResponseEvent.exception)
                        }
                        FormResponseEvent.FormDoesNotExist -> {
                            FormResponseEvent.FormDoesNotExist
                        }
                        is FormResponseEvent.FormExists -> {
                            FormResponseEvent.FormExists(fromResponseEvent.formModel, url)
                        }
                    }
                } else {
                    logging(TAG, "Error: response body is empty.")
                    FormResponseEvent.Error(
                        Exception(
                            "Response body is null"
                        )
                    )
                }
            } else {
                logging(TAG, "Error: response is NOT successful. error body: ${response.errorBody()}")
                FormResponseEvent.Error(
                    Exception(
                        "${response.errorBody()?.string()}"
                    )
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other exceptions are turned into an Error event, so this function does not throw to
            // its caller.
            e.printStackTrace()
            logging(TAG, "Exception during the REST call to $url: $e")
            FormResponseEvent.Error(Exception(e.message))
        }
    }
}
