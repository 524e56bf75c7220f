/*
 * Declares a single Retrofit POST that sends a tracking event entirely through query parameters,
 * with no request body, to a URL the caller supplies in full. The Call<Unit> result leaves nothing
 * to read from the response.
 */
package de.brilero.de.data3ready.vod.retrofit

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface AnalyticsApiService {
    /**
     * With encoded = true Retrofit inserts every value as given, without percent-encoding, so
     * callers must pass values that are already URL-encoded; a raw space or & would break the
     * query string.
     */
    @POST
    fun postDataKitten(
        @Url url: String,
        @Query(value = "server", encoded = true) server: String,
        @Query(value = "type", encoded = true) type: String,
        @Query(value = "page_name", encoded = true) pageName: String,
        @Query(value = "content_world", encoded = true) contentWorld: String,
        @Query(value = "media_id", encoded = true) mediaId: String,
        @Query(value = "media_interaction_type", encoded = true) mediaInteractionType: String,
        @Query(value = "media_sampling", encoded = true) mediaSampling: String,
        @Query(value = "media_interval", encoded = true) mediaInterval: String,
        @Query(value = "media_accessibility", encoded = true) mediaAccessibility: String,
        @Query(value = "cid", encoded = true) cid: String,
        @Query(value = "consent_status", encoded = true) consentStatus: String,
        @Query(value = "user_loginstatus", encoded = true) userLoginStatus: String,
        @Query(value = "user_status", encoded = true) userStatus: String
    ): Call<Unit>
}
