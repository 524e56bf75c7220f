/*
 * Turns a string into its SHA-256 digest as lowercase hex; a null input returns an empty string
 * instead.
 */
package de.brilero.vod.api.generic.helper

import java.security.MessageDigest

object HashUtils {

    private const val SHA_256 = "SHA-256"

    fun sha256(input: String?): String {
        return hashString(input = input)
    }

    private fun hashString(type: String = SHA_256, input: String?): String {
        if (input != null) {
            val bytes = MessageDigest.getInstance(type).digest(input.toByteArray())
            val result = StringBuilder(bytes.size * 2)

            bytes.forEach {
                // Masking with 0x0f handles sign-extended bytes: byte 0xAB is -85, which shifts to
                // -6 and masks to 10, giving "A"; the result is lowercased at the end.
                result.append("0123456789ABCDEF"[it.toInt() shr 4 and 0x0f])
                result.append("0123456789ABCDEF"[it.toInt() and 0x0f])
            }

            return result.toString().lowercase()
        }
        return ""
    }
}
