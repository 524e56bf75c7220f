/*
 * Describes one metrics record for Gson serialization: the page and session context, plus a nested
 * Dextra event.
 */
package com.oblanor.data.models.metrics

import com.google.gson.annotations.SerializedName

/**
 * The dextra field binds to the capitalised "Dextra" key, while the others use snake_case keys,
 * and all are nullable.
 */
data class MetricsModel(
  @SerializedName("Dextra")
  val dextra: DextraModel?,
  @SerializedName("browser_language")
  val browserLanguage: String?,
  @SerializedName("datetime")
  val datetime: String?,
  @SerializedName("host")
  val host: String?,
  @SerializedName("project_token")
  val projectToken: String?,
  @SerializedName("session")
  val session: String?,
  @SerializedName("url")
  val url: String?,
  @SerializedName("url_referrer")
  val urlReferrer: String?,
  @SerializedName("url_title")
  val urlTitle: String?,
  @SerializedName("user_agent")
  val userAgent: String?,
  @SerializedName("viewport")
  val viewport: String?
)
