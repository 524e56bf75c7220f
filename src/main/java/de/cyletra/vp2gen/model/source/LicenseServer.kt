/*
 * Describes a DRM license server by address and encryption type. The type maps to an ExoPlayer
 * scheme UUID and can be parsed from a name, with unrecognised names kept as Unknown.
 */
package de.cyletra.vp2gen.model.source

import com.google.android.exoplayer2.C
import java.util.UUID

data class LicenseServer(
    val address: String,
    val encryptionType: EncryptionType
) {
    /**
     * Compares the same two fields the data class would, so the generated hashCode over those
     * fields stays consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is LicenseServer && other.address == address && other.encryptionType == encryptionType
    }

    sealed class EncryptionType {
        object NONE : EncryptionType()

        object WIDEVINE : EncryptionType()

        object PLAYREADY : EncryptionType()

        /**
         * Unknown is a plain class, so it defines equality by name; two parses of the same string
         * then compare equal.
         */
        class Unknown(val name: String) : EncryptionType() {
            override fun equals(other: Any?): Boolean {
                return when (other) {
                    is Unknown -> {
                        other.name == name
                    }
                    else -> {
                        false
                    }
                }
            }

            override fun hashCode(): Int {
                return name.hashCode()
            }
        }

        val isWidevine: Boolean
            get() = this is WIDEVINE

        val isPlayReady: Boolean
            get() = this is PLAYREADY

        /**
         * NONE and Unknown both fall through to the ClearKey UUID.
         */
        internal fun toUUID(): UUID {
            return when (this) {
                WIDEVINE -> C.WIDEVINE_UUID
                PLAYREADY -> C.PLAYREADY_UUID
                else -> C.CLEARKEY_UUID
            }
        }

        companion object {
            // Matches the sealed subclass names case-insensitively; anything else becomes Unknown
            fun getByName(name: String): EncryptionType {
                // Only object subclasses yield an instance. "widevine" returns WIDEVINE, while
                // "unknown" matches the Unknown class, whose objectInstance is null, so it also
                // becomes Unknown(name).
                return EncryptionType::class.sealedSubclasses.find {
                    it.simpleName.equals(name, ignoreCase = true)
                }?.objectInstance ?: Unknown(name)
            }
        }
    }
}
