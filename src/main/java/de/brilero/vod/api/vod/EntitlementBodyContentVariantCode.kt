/*
 * Picks the content variant code sent with an entitlement check from two flags and logs the
 * choice.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.logger.Log

object EntitlementBodyContentVariantCode {
    private val TAG = EntitlementBodyContentVariantCode::class.java.canonicalName

    private const val CONTENT_VARIANT_CODE_VID = "vid"
    private const val CONTENT_VARIANT_CODE_TLR = "tlr"
    private const val CONTENT_VARIANT_CODE_AUD = "aud"

    fun getContentVariantCode(isAudio: Boolean, isDetailPageTrailer: Boolean): String {
        // The trailer flag wins over audio: isAudio=true with isDetailPageTrailer=true yields
        // "tlr". isAudio=true alone yields "aud", and both false yields "vid".
        val contentVariantCode = when {
            isDetailPageTrailer -> CONTENT_VARIANT_CODE_TLR
            isAudio -> CONTENT_VARIANT_CODE_AUD
            else -> CONTENT_VARIANT_CODE_VID
        }

        Log.d(TAG, "contentVariantCode[$contentVariantCode]")
        return contentVariantCode
    }
}
