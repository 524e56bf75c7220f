/*
 * Maps one event's properties to snake_case JSON keys through Gson's SerializedName, so the Kotlin
 * property names can differ from the names in the JSON.
 */
package com.oblanor.data.models.metrics

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so keys absent from the JSON come through as null.
 */
data class EventPropsModel(
  @SerializedName("active_page")
  val activePage: String?,
  @SerializedName("event_trigger")
  val eventTrigger: String?,
  @SerializedName("form_completion_percentage")
  val formCompletionPercentage: Int?,
  @SerializedName("form_type")
  val formType: String?,
  @SerializedName("organisation_id")
  val organisationId: String?,
  @SerializedName("page_count")
  val pageCount: String?,
  @SerializedName("project_id")
  val projectId: String?,
  @SerializedName("subdomain")
  val subdomain: String?,
  @SerializedName("trigger_method")
  val triggerMethod: String?
)
