/*
 * Pairs a content id with its player client and download manifest.
 */
package de.cyletra.vp2gen.offline.model

import de.cyletra.vp2gen.model.meta.PlayerClient
import de.cyletra.vp2gen.model.source.Manifest

data class OfflineContent(val id: String, val client: PlayerClient, val downloadManifest: Manifest)
