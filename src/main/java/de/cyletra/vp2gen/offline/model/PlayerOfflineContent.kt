/*
 * Pairs an offline content id with its download Manifest.
 */
package de.cyletra.vp2gen.offline.model

import de.cyletra.vp2gen.model.source.Manifest

data class PlayerOfflineContent(
    val id: String,
    val downloadManifest: Manifest,
)
