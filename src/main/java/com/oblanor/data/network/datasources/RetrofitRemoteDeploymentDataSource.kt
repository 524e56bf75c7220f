package com.oblanor.data.network.datasources

import com.oblanor.data.constants.ApiConstants
import com.oblanor.data.events.FormResponse
import com.oblanor.data.mappers.toDomain
import com.oblanor.data.network.api.OblanorDeployAPI
import com.oblanor.domain.datasources.RemoteDeploymentDataSource
import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.deployment.responses.Deployment
import kotlin.coroutines.cancellation.CancellationException

class RetrofitRemoteDeploymentDataSource(
    private val deploymentApi: OblanorDeployAPI
) : RemoteDeploymentDataSource {

    override suspend fun getDeployment(deploymentKey: String): ResponseSource<Deployment> {
        val url = "${ApiConstants.OBLANOR_DEPLOYMENTS_BASE_URL}config/mobile/${deploymentKey}"

        return try {
            val response = deploymentApi.getDeploymentRules(url)
            if (response.isSuccessful) {
                response.body()?.let { deploymentRules ->
                    if (deploymentRules.code == 200) {
                        ResponseSource.Success(deploymentRules.toDomain())
                    } else {
                        ResponseSource.Error(Exception("Request Error deployment rules. Response code is: ${deploymentRules.code}"))
                    }
                } ?: ResponseSource.Error(Exception("Response body is null"))
            } else {
                // The message is the raw error body text, or the string "null" when there is no
                // error body.
                ResponseSource.Error(Exception("${response.errorBody()?.string()}"))
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine is not swallowed by the general
            // catch below.
            throw e
        } catch (e: java.lang.Exception) {
            ResponseSource.Error(Exception(e.message))
        }
    }

    override suspend fun getForm(formKey: String, domain: String): FormResponseEvent {
        // formKey and domain go into the query string, and withBase=true is sent on every request.
        val url = "${ApiConstants.OBLANOR_FORMS_BASE_URL}survey/public/json-stream?key=${formKey}&domain=${domain}&withBase=true"
        return try {
            val response = deploymentApi.getForm(url)
            if (response.isSuccessful) {
                response.body()?.let {
                    // Each FormResponse variant maps to its matching FormResponseEvent; only
                    // FormExists converts its form to the domain type.
                    return@let when (it) {
                        is FormResponse.FormDoesNotExist -> FormResponseEvent.FormDoesNotExist
                        is FormResponse.Error -> FormResponseEvent.Error(it.exception)
                        is FormResponse.FormExists -> FormResponseEvent.FormExists(it.form.toDomain())
                    }
                } ?: FormResponseEvent.Error(Exception("Response body is null"))
            } else {
                FormResponseEvent.Error(Exception("${response.errorBody()?.string()}"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: java.lang.Exception) {
            FormResponseEvent.Error(Exception(e.message))
        }
    }
}
