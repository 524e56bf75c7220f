package de.cyletra.vp2gen.stus.model

import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.model.source.LicenseServer
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source
import de.cyletra.vp2gen.model.source.SourcePriority

import timber.log.Timber

/**
 * Mappers to convert stus responses into internal model objects.
 */

// stus manifest to internal manifest
fun StusManifest.toManifest(): Manifest {
    // Sources and licenses keep the order received from StUS.
    return Manifest(
        type = ManifestType.getByName(name),
        sources = sources.map { it.toSource() },
        licenseServers = licenses.map { it.toLicenseServers() },
        thumbnails = thumbnails,
    )
}

// stus source to internal source
fun StusSource.toSource(): Source {
    return Source(
        url = url,
        isYospace = isYospace,
        priority = priority.toSourcePriority(),
    )
}

// stus source priority string to internal priority enum
fun String.toSourcePriority(): SourcePriority {
    return try {
        // valueOf matches the exact constant name, case included; any other string lands in the
        // catch.
        SourcePriority.valueOf(this)
    } catch (e: IllegalArgumentException) {
        Timber.e("Could not map StUS value $this on a SourcePriority", e)
        // An unknown priority falls back instead of failing the whole manifest mapping.
        SourcePriority.FALLBACK
    }
}

// stus license server to internal license servers
fun StusLicense.toLicenseServers(): LicenseServer {
    return LicenseServer(
        address = uri.href,
        encryptionType = LicenseServer.EncryptionType.getByName(type),
    )
}
