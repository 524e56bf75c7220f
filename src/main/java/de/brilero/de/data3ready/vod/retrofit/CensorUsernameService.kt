/*
 * Retrofit call that checks a proposed name by GET, sending it as the name query parameter and
 * receiving a CensorNameImpl wrapped in ResponseModel.
 */
package de.brilero.de.data3ready.vod.retrofit

import de.brilero.de.data3ready.generic.model.ResponseModel
import de.brilero.de.data3ready.vod.model.CensorNameImpl
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CensorUsernameService {

    @GET("<game_check_name>")
    fun validateName(@Query("name") name: String): Call<ResponseModel<CensorNameImpl>>
}
