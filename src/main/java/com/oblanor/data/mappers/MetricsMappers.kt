/*
 * Turns domain metrics into the metrics model used by the data layer.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.metrics.MetricsModel
import com.oblanor.domain.models.metrics.Metrics

/**
 * Every field is copied unchanged except dextra. It is converted by its own toData and stays null
 * when absent.
 */
internal fun Metrics.toData(): MetricsModel {
    return MetricsModel(
        this.dextra?.toData(),
        this.browserLanguage,
        this.datetime,
        this.host,
        this.projectToken,
        this.session,
        this.url,
        this.urlReferrer,
        this.urlTitle,
        this.userAgent,
        this.viewport
    )
}
