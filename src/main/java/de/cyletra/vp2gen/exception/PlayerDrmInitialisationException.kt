package de.cyletra.vp2gen.exception

import com.google.android.exoplayer2.C

import java.util.UUID

/**
 * Helper Exception to allow clear reporting of the content type which failed to initialise drm.
 */
class PlayerDrmInitialisationException(uuidContentType: UUID) :
    IllegalStateException("DRM Initialisation failed for " + contentTypeToName(uuidContentType))

/**
 * Support of the most used DRM system: WIDEVINE and PLAYREADY.
 */
private fun contentTypeToName(uuidContentType: UUID): String {
    /**
     * Compared by UUID equality; any other DRM system is reported by its UUID string.
     */
    return when (uuidContentType) {
        C.WIDEVINE_UUID -> "WIDEVINE"
        C.PLAYREADY_UUID -> "PLAYREADY"
        else -> uuidContentType.toString()
    }
}
