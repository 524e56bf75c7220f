/*
 * Retrofit GET to a URL the caller supplies in full, parsed directly into LegalPageDataImpl
 * without the ResponseModel envelope.
 */
package de.brilero.de.data3ready.vod.retrofit

import de.brilero.de.data3ready.vod.model.legal.LegalPageDataImpl
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface LegalPageApiService {

    @GET
    fun getLegalPageData(
        @Url url: String
    ): Call<LegalPageDataImpl>
}
