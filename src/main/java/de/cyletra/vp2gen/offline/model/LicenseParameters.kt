package de.cyletra.vp2gen.offline.model

/**
 * LicenseParameters holds the specified deviceId and the licenseUrl.
 */
data class LicenseParameters(val licenseUrl: String, val deviceId: String)
