/*
 * Holds one manifest's sources and license servers, tagged with a ManifestType, plus an optional
 * name and thumbnails.
 */
package de.cyletra.vp2gen.model.source

import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.exception.PlayerConfigException

data class Manifest(
    val type: ManifestType,

    val sources: List<Source>,
    val name: String? = null,
    val licenseServers: List<LicenseServer> = emptyList(),
    val thumbnails: String? = null
) {
    /**
     * Returns the index of the first MAIN-priority source, or 0 if there is none. An empty list
     * throws because no index exists.
     */
    fun selectMainSourceIndex() : Int{
        if(this.sources.isEmpty()) {
            throw PlayerConfigException.PlayerConfigMissingManifestSourceException
        }
        return this.sources
            .indexOfFirst { it.priority == SourcePriority.MAIN }
            .takeIf { it != -1 }
            ?: 0
    }
}
