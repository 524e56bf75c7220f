package de.brilero.de.data3ready.account.retrofit

import de.brilero.de.data3ready.account.UserAccountProxyImpl
import de.brilero.vod.api.account.model.SrtlAuthenticationResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Api definition of the SRTL OAuth endpoints. The route is one of the endpoint keys between < >
 * (UserAccountProxyImpl.ROUTE_PATTERN_*), which DynamicUrlInterceptor replaces by the configured url.
 */
interface SrtlAuthApiService {

    /**
     * Exchanges the code of the login page for the tokens.
     */
    @FormUrlEncoded
    @POST
    fun obtainAccessToken(
        @Url route: String,
        @Field("code") code: String,
        @Field("redirect_uri") redirectUri: String?,
        @Field("grant_type") grantType: String = UserAccountProxyImpl.OBTAIN_ACCESS_TOKEN_GRANT_TYPE,
        @Field("client_id") clientId: String = UserAccountProxyImpl.CLIENT_ID_ANDROID
    ): Call<SrtlAuthenticationResponse>

    /**
     * Gets new tokens for the refresh token.
     */
    @FormUrlEncoded
    @POST
    fun refreshAccessToken(
        @Url route: String,
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String = UserAccountProxyImpl.REFRESH_TOKEN_GRANT_TYPE,
        @Field("client_id") clientId: String = UserAccountProxyImpl.CLIENT_ID_ANDROID
    ): Call<SrtlAuthenticationResponse>

    /**
     * Ends the session of the id token; only the status code of the answer is read.
     */
    @FormUrlEncoded
    @POST
    fun logout(
        @Url route: String,
        @Field("id_token_hint") idToken: String,
        @Field("client_id") clientId: String = UserAccountProxyImpl.CLIENT_ID_ANDROID
    ): Call<Unit>
}
