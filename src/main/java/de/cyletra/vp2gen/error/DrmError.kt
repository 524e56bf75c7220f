/*
 * Lists DRM failures as singleton objects coded in the 10000 block. Each has a message resource
 * that defaults to a general DRM text unless the object supplies a more specific one.
 */
package de.cyletra.vp2gen.error

import de.cyletra.vp2gen.R

/**
 * The default argument is passed on to the parent, so the overriding and inherited errorMessage
 * hold the same value.
 */
sealed class DrmError(
    override val errorCode: Int,
    override val errorMessage: Int? = R.string.foundation_player_error_drm_general
) : CoreErrorCode(
    errorCode = errorCode,
    errorMessage = errorMessage
) {
    data object Fallback : DrmError(errorCode = 10000)
    data object Geoblocking : DrmError(
        errorCode = 12100,
        errorMessage = R.string.foundation_player_error_drm_geoblocking
    )
    data object SecurityLevelInsufficient : DrmError(
        errorCode = 12210,
        errorMessage = R.string.foundation_player_error_drm_security_level_insufficient
    )
    data object SecurityLevelConsecutive : DrmError(
        errorCode = 12220,
        errorMessage = R.string.foundation_player_error_drm_security_level_consecutive
    )
    /**
     * Keeps the general DRM message, as do Fallback and LicenseExpired.
     */
    data object SecurityLevelDowngrade : DrmError(errorCode = 12230)
    data object LicenseExpired : DrmError(errorCode = 13100)
}
