/*
 * Holds non-null form event details; completion percentage is an Int, but page count is a String.
 */
package com.oblanor.domain.models.metrics

data class EventProps(
    val activePage: String,
    val eventTrigger: String,
    val formCompletionPercentage: Int,
    val formType: String,
    val organisationId: String,
    val pageCount: String,
    val projectId: String,
    val subdomain: String,
    val triggerMethod: String,
)
