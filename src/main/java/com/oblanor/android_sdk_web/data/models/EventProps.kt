/*
 * Carries event properties, each a nullable string, including counts and percentages such as
 * page_count.
 */
package com.oblanor.android_sdk_web.data.models

data class EventProps(
    val active_page: String?,
    val event_trigger: String?,
    val form_completion_percentage: String?,
    val form_type: String?,
    val organisation_id: String?,
    val page_count: String?,
    val project_id: String?,
    val subdomain: String?,
    val trigger_method: String?,
)
