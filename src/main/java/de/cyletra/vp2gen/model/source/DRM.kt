/*
 * Groups license servers by DRM system, defaulting to empty lists.
 */
package de.cyletra.vp2gen.model.source

data class DRM(
    val widevine: List<LicenseServer> = emptyList(),
    val playready: List<LicenseServer> = emptyList()
)
