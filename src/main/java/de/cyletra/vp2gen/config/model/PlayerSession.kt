package de.cyletra.vp2gen.config.model

import android.util.Base64
import com.google.gson.Gson

/**
 * Defines the playerSession data to be initially provided to the library and the getSession(URL) interface implementer.
 *
 * The implementing interface should translate/convert this data into a PlaySession object to be returned.
 */
data class PlayerSession(

    val accessToken: String

) {
    val claims: Map<String, *>
        get() {
            // A token with fewer than two dot-separated parts has no payload, so claims are empty.
            return if (accessToken.split(".").size >= 2) {
                // The JWT payload is the second segment, in URL-safe Base64.
                val decodedBytes = Base64.decode(accessToken.split(".")[1], Base64.URL_SAFE)
                val decodedJwt: String = String(decodedBytes, Charsets.UTF_8)
                Gson().fromJson(decodedJwt, Map::class.java) as Map<String, *>
            } else mapOf<String, Any>()
        }

    /**
     * Gson reads JSON numbers as Double, so exp is converted through Number.
     */
    val exp : Long?
        get() = if (claims["exp"] == null) {
                    null
                } else {
                    val exp = claims["exp"]
                    (exp as Number).toLong()
        }
}
