/*
 * Passes the metrics, which may be null, to the repository and returns its ResponseSource as it
 * is, with no mapping or exception handling.
 */
package com.oblanor.domain.usecases.postmetrics

import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.repos.network.PostDataRepository

class PostMetrics(private val postDataRepository: PostDataRepository) {


    suspend operator fun invoke(
        metrics: Metrics?
    ): ResponseSource<Unit> {

        return postDataRepository.postMetricsData(metrics)

    }
}
