/*
 * Declares Retrofit calls for recommendations: a POST that sends a request payload to a full
 * address with client and session query values, and a GET for genre and saga recommendations by
 * profile id. Each returns a Call the caller must run.
 */
package de.brilero.de.data3ready.config.retrofit

import de.brilero.de.data3ready.config.model.recommendation.RecommendationResponseImpl
import de.brilero.de.data3ready.config.model.recommendation.payload.RecommendationRequestPayloadImpl
import de.brilero.vod.api.account.model.GenreAndSagaRecommendationsImpl
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface RecommendationApiService {
    /**
     * The empty path lets the url argument give the whole address, in place of the base URL.
     */
    @POST("")
    fun getRecommendations(
        @Url url: String = "https://target.example/rest/v1/delivery",
        @Query("client") client: String = "<target_client_code>",
        @Query("sessionId") sessionId: String = "SESSIONID",
        @Body body: RecommendationRequestPayloadImpl,
    ): Call<RecommendationResponseImpl>

    /**
     * When profileId is null, Retrofit leaves the id query parameter out.
     */
    @GET("<genres_and_sagas>")
    fun getGenreAndSagaRecommendations(
        @Query("id") profileId: String?,
    ): Call<GenreAndSagaRecommendationsImpl>
}
