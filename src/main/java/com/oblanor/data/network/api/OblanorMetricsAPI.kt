package com.oblanor.data.network.api

import com.oblanor.data.models.metrics.MetricsModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * API for posting the SDK metrics to the full [url].
 */
interface OblanorMetricsAPI {
    @POST
    suspend fun postMetrics(
        @Url url: String,
        @Body metrics: MetricsModel
    ): Response<Unit>
}
