/*
 * Declares Retrofit POST calls for guest login and token refresh; each returns an unexecuted Call
 * whose body is parsed as ThreeReadyGuestResponse.
 */
package de.brilero.de.data3ready.account.retrofit

import de.brilero.de.data3ready.account.model.ThreeReadyGuestResponse
import retrofit2.Call
import retrofit2.http.POST

/**
 * Api definition related to login
 */
interface LoginApiService {

    @POST("<guest_login>")
    fun guestLogin() : Call<ThreeReadyGuestResponse>

    @POST("<refresh>")
    fun refreshToken() : Call<ThreeReadyGuestResponse>
}
