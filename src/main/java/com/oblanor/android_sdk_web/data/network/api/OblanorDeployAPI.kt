package com.oblanor.android_sdk_web.data.network.api

import com.oblanor.android_sdk_web.data.models.deployment.DeploymentModel
import com.oblanor.android_sdk_web.data.network.source.FormResponseEvent
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * API for the Oblanor Deployment related calls
 * */
internal interface OblanorDeployAPI {
	/**
	 * Fetch Deployment calls using [url] parameter
	 * */
	@GET
	suspend fun getDeploymentRules(
		@Url url: String?
	): Response<DeploymentModel>

	/**
	 * Fetch Form calls
	 * */
	@GET
	suspend fun getForm(
		@Url url: String?,
	): Response<FormResponseEvent>
}
