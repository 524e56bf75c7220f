/*
 * HttpInterceptor variant that replaces the device and session headers with a freshly signed HS256
 * JWT, the platform type and the app version code. The base class still adds the content-type and
 * handles failed responses. Because the base header method is overridden, the preview-mode flag
 * passed in never produces a header.
 */
package de.brilero.de.data3ready.retrofit.interceptors

import android.content.Context
import de.brilero.vod.api.generic.helper.DeviceUtils
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Request

class ProfileAuthInterceptor(private val context: Context, isPreviewMode: Boolean) : HttpInterceptor(
        context = context, isPreviewMode = isPreviewMode) {

    override fun addSpecificHeaders(builder: Request.Builder, original: Request) {

        val expirationDate = Date()
        // Expiry is one day after now, e.g. issued at t ms it expires at t + 86,400,000 ms.
        expirationDate.time = System.currentTimeMillis() + ONE_DAY

        // A new token is signed on each request so issuedAt tracks the request time, using the key
        // string's bytes in the platform default charset.
        val jwtToken = Jwts.builder()
                .setHeaderParam(ALG, HS256)
                .setHeaderParam(TYP, JWT)
                .setIssuedAt(Date())
                .setExpiration(expirationDate)
                .signWith(SignatureAlgorithm.HS256, JWT_SECRET_KEY.toByteArray())
                .compact()

        builder.addHeader("x-jwt-token", jwtToken)
        builder.addHeader("X-Platform-Type", "AndroidMobile")
        builder.addHeader("X-App-Version-Code", "${DeviceUtils.getAppVersionCode(context = context)}")
    }

    private companion object {
        const val JWT_SECRET_KEY = "JWT_SECRET_KEY_PLACEHOLDER"
        const val ALG = "alg"
        const val HS256 = "HS256"
        const val TYP = "typ"
        const val JWT = "JWT"
        /**
         * One day expressed in milliseconds: 86,400,000.
         */
        val ONE_DAY = TimeUnit.DAYS.toMillis(1)
    }
}
