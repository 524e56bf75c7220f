/*
 * Holds page and browser context for one record; only the Dextra may be null, and every other
 * field is a non-null String.
 */
package com.oblanor.domain.models.metrics

data class Metrics (
    val dextra: Dextra?,
    val browserLanguage: String,
    val datetime: String,
    val host: String,
    val projectToken: String,
    val session: String,
    val url: String,
    val urlReferrer: String,
    val urlTitle: String,
    val userAgent: String,
    val viewport: String
)
