package de.brilero.de.data3ready.vod.model

import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.vod.retrofit.AnalyticsApiService
import de.brilero.vod.api.analytics.AnalyticsProxy
import de.brilero.vod.api.analytics.DataKitten
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.BackendException
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Dieser Proxy reicht das DataKitten an die Retrofit Schnittstelle weiter
 * und wirft bei fehlender oder nicht erfolgreicher Antwort eine Exception.
 */
class AnalyticsProxyImpl : AnalyticsProxy {

    /**
     * Looked up once, when the proxy is built. If no RetrofitAdapter is registered at that point,
     * this stays null and every post throws.
     */
    private var service: AnalyticsApiService? =
        Components.get(RetrofitAdapter::class.java)?.analyticsApiService

    companion object {
        private const val PLUS = "+"
        /**
         * Lowercase hex. URLEncoder itself writes "%2B".
         */
        private const val PLUS_ENCODED = "%2b"
    }

    /**
     * Blocks until the response arrives, because execute() is synchronous. Do not call it on the
     * Android main thread.
     */
    @Throws(IOException::class)
    override fun postDataKitten(url: String, dataKitten: DataKitten) {
        // A null service or a null call ends in IllegalStateException instead of a silent no-op.
        val result = service?.postDataKitten(
            url,
            dataKitten.server,
            dataKitten.type,
            dataKitten.pageName,
            dataKitten.contentWorld,
            dataKitten.mediaId,
            dataKitten.mediaInteractionType,
            dataKitten.mediaSampling,
            dataKitten.mediaInterval,
            dataKitten.mediaAccessibility,
            dataKitten.cid,
            dataKitten.consentStatus,
            dataKitten.userLoginStatus,
            encodeUserStatusManually(dataKitten.userStatus)
        )?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        // Any non-2xx status becomes a BackendException carrying the HTTP code and message.
        if (!result.isSuccessful) {
            throw BackendException(result.code(), result.message())
        }
    }

    @Throws(UnsupportedEncodingException::class)
    private fun encodeUserStatusManually(userStatus: String): String {
        // Only the first "+" gets the lowercase form. For example, "a+b+c" becomes "a%2bb%2Bc",
        // and "x y" becomes "x+y" because a space encodes as "+".
        return if (userStatus.contains(PLUS)) {
            // Split the string at the first "+" sign
            val partBeforePlus = userStatus.substringBefore(PLUS)
            val partAfterPlus = userStatus.substringAfter(PLUS)

            // Encode each part separately and then rejoin with the encoded "+" sign (%2b)
            val encodedPartBeforePlus =
                URLEncoder.encode(partBeforePlus, StandardCharsets.UTF_8.name())
            val encodedPartAfterPlus =
                URLEncoder.encode(partAfterPlus, StandardCharsets.UTF_8.name())

            // Join the encoded parts with the encoded "+" sign (%2b)
            "$encodedPartBeforePlus$PLUS_ENCODED$encodedPartAfterPlus"
        } else {
            // If no "+" is present, just encode the string normally
            URLEncoder.encode(userStatus, StandardCharsets.UTF_8.name())
        }
    }
}
