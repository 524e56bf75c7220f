/*
 * Retrofit declaration of the radio metadata request, where the {channelKey} placeholder takes the
 * argument and the JSON reply is parsed into RadioMetadataElementBrileroImpl.
 */
package de.brilero.de.data3ready.radio.retrofit

import de.brilero.de.data3ready.radio.model.RadioMetadataElementBrileroImpl
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface RadioApiService {

    @GET("<radio_metadata>[channelKey:{channelKey}]")
    fun getRadioMetadata(@Path("channelKey") channelKey: String): Call<RadioMetadataElementBrileroImpl>
}
