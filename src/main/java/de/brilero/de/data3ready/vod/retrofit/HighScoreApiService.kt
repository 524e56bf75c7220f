/*
 * Retrofit calls for high scores. getOneTimeToken returns a token String inside ResponseModel, and
 * both score calls send a token in the X-One-Time-Token header. Posting and reading share one path
 * and differ only by HTTP method.
 */
package de.brilero.de.data3ready.vod.retrofit

import de.brilero.de.data3ready.generic.model.ResponseModel
import de.brilero.de.data3ready.vod.model.HighScoreItemImpl
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface HighScoreApiService {
    /**
     * A single item is posted, but the response type is a list of items.
     */
    @POST("<game_highscore>")
    fun postHighScoreArray(
        @Header("X-One-Time-Token") token : String,
        @Body highScoreItem : HighScoreItemImpl
    ) : Call<ResponseModel<List<HighScoreItemImpl>>?>

    /**
     * The highScoreId, size and sort values are passed as query parameters, with size written as a
     * decimal number.
     */
    @GET("<game_highscore>")
    fun getHighScoreArray(
        @Header("X-One-Time-Token") token : String,
        @Query("highScoreId") highScoreId : String,
        @Query("size") size : Int,
        @Query("sort") sort : String
    ) : Call<ResponseModel<List<HighScoreItemImpl>>?>

    @GET("<one_time_token>")
    fun getOneTimeToken() : Call<ResponseModel<String>>
}
