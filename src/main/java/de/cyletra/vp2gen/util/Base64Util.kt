package de.cyletra.vp2gen.util

/**
 * This class holds ByteArray util methods, to handle primary string base 64 conversions
 * */
class Base64Util {

    /**
     * Encode a ByteArray into a String
     *
     * @param byteArray ByteArray input
     * @return String output
     */
    fun encodeToString(byteArray: ByteArray): String {
        // DEFAULT wraps the output with a newline every 76 characters and pads with '=', so the
        // result is neither single-line nor URL-safe.
        return android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT)
    }

    /**
     * Decode a String into ByteArray
     *
     * @param base64 Base64 encoded String.
     * @return ByteArray decoded
     */
    fun decode(base64: String): ByteArray {
        // Throws IllegalArgumentException on malformed padding.
        return android.util.Base64.decode(base64, android.util.Base64.DEFAULT)
    }
}
