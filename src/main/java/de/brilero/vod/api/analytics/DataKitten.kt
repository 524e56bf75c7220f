/*
 * Immutable data class of thirteen String fields that AnalyticsHandler and AnalyticsProxy post to
 * a URL; it gets value equality and copy.
 */
package de.brilero.vod.api.analytics

data class DataKitten(
    val server: String,
    val type: String,
    val pageName: String,
    val contentWorld: String,
    val mediaId: String,
    val mediaInteractionType: String,
    val mediaSampling: String,
    val mediaInterval: String,
    val mediaAccessibility: String,
    val cid: String,
    val consentStatus: String,
    val userLoginStatus: String,
    val userStatus: String,
)
