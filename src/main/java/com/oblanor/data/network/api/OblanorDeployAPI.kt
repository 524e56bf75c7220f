package com.oblanor.data.network.api

import com.oblanor.data.events.FormResponse
import com.oblanor.data.models.deployment.DeploymentModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * API for the Oblanor deployment related calls. Every call takes its full [url].
 */
interface OblanorDeployAPI {
    /**
     * Fetches the deployment rules of a deployment key.
     */
    @GET
    suspend fun getDeploymentRules(
        @Url url: String
    ): Response<DeploymentModel>

    /**
     * Fetches a form; FormResponseDeserializer turns the body into a [FormResponse].
     */
    @GET
    suspend fun getForm(
        @Url url: String
    ): Response<FormResponse>
}
