/*
 * Serializable record of a stored offline license: key set id, URL and the remaining playback and
 * license durations in seconds. Equality and hashing use only the keySetId bytes and url, so
 * records that differ in id, durations or originServer still compare equal.
 */
package de.cyletra.vp2gen.offline.model

import java.io.Serializable

data class RenewableLicense(
    val id: String,
    val keySetId: ByteArray,
    val url: String,
    val remainingPlaybackDurationSeconds: Long,
    val remainingLicenseDurationSeconds: Long,
    val originServer: String? = null
) : Serializable {

    /**
     * Both durations must be strictly positive, so a value of zero counts as expired.
     */
    fun isValid(): Boolean {
        return (remainingLicenseDurationSeconds > 0) && (remainingPlaybackDurationSeconds > 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as RenewableLicense

        if (!keySetId.contentEquals(other.keySetId)) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = keySetId.contentHashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    companion object {
        private const val serialVersionUID = 918165880674045178L
    }
}
