/*
 * Base64url-decodes the second dot-separated part of a token and parses it with Gson; fewer than
 * two parts or any error yields null.
 */
package de.brilero.vod.api.utils

import com.google.gson.Gson

import de.brilero.vod.api.account.model.SrtlJWTPayload

import java.util.Base64

fun getJWTPayload(token: String): SrtlJWTPayload? {
    val parts = token.split(".")
    val decoder = Base64.getUrlDecoder()
    try {
        if (parts.size > 1) {
            val decoded = String(decoder.decode(parts[1]), Charsets.UTF_8)
            return Gson().fromJson(decoded, SrtlJWTPayload::class.java)
        }
    } catch (ignored: Exception) { }
    return null
}
