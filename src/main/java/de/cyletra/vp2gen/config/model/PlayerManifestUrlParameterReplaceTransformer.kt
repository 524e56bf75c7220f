/*
 * Plugs the URL parameter use case into the manifest transform step, so livestream source URLs get
 * rewritten while the manifest passes through.
 */
package de.cyletra.vp2gen.config.model

import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest

class PlayerManifestUrlParameterReplaceTransformer(
    private val urlReplaceUseCase: PlayerManifestUrlParameterReplaceUseCase
) : PlaylistManifestTransformer {

    override suspend fun transformManifest(
        manifest: Manifest,
        selectedSourceIndex: Int,
        videoConfig: VideoConfig?
    ): Manifest {
        // With a null video config the manifest is returned unchanged; selectedSourceIndex is
        // ignored.
        return videoConfig?.let { urlReplaceUseCase.replaceLiveStreamUrlParameter(manifest, it) } ?: manifest
    }
}
