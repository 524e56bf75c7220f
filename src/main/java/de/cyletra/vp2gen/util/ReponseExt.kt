package de.cyletra.vp2gen.util

import de.cyletra.vp2gen.exception.PlayerNetworkException
import kotlin.io.readText
import okhttp3.Response

/**
 * Returns the body of this response or throws a [PlayerNetworkException]
 *
 */
@Throws(PlayerNetworkException::class)
fun Response.bodyOrThrow(): String? {
    // Read before the status check so the error message carries the body. The stream is consumed
    // here.
    val body = body?.charStream()?.readText()
    // Any non-2xx response throws.
    if (code >= 300 || !isSuccessful) {
        throw PlayerNetworkException("$code $body")
    }
    return body
}
