package de.cyletra.vp2gen.config.model

import de.cyletra.vp2gen.model.source.LicenseServer

/**
 * Default configured license servers.
 *
 */
data class SelectedLicenseServer(
    val sd: LicenseServer? = null,
    val hd: LicenseServer? = null,
    val uhd: LicenseServer? = null,
    val download: LicenseServer? = null
)
