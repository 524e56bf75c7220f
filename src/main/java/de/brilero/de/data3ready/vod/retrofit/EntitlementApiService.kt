/*
 * Two Retrofit calls. playback posts an entitlement payload to a fixed path and gets an
 * EntitlementResponse inside the ResponseModel envelope. getGarteNiaPlayerToken posts with no body
 * to a caller-supplied URL and parses the token directly, without the envelope.
 */
package de.brilero.de.data3ready.vod.retrofit

import de.brilero.de.data3ready.generic.model.ResponseModel
import de.brilero.de.data3ready.vod.model.EntitlementPayloadItem
import de.brilero.vod.api.generic.model.EntitlementResponse
import de.brilero.vod.api.playback.GarteNiaPlayerToken
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface EntitlementApiService {
    @POST("<entitlement_play>")
    fun playback(@Body item : EntitlementPayloadItem) : Call<ResponseModel<EntitlementResponse>>
    @POST
    fun getGarteNiaPlayerToken(@Url url: String): Call<GarteNiaPlayerToken>
}
