package de.cyletra.vp2gen.config.model

import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest

/**
 * Transform a newly fetched manifest, before its applied to the player,
 * but after selectedMainSourceIndex has been applied.
 */
interface PlaylistManifestTransformer {

    /**
     * Transform a newly fetched manifest, before its applied to the player,
     * but after selectedMainSourceIndex has been applied.
     */
    suspend fun transformManifest(
        manifest: Manifest,
        selectedSourceIndex: Int,
        videoConfig: VideoConfig?,
    ): Manifest
}
