/*
 * When remote config enables Yospace for the video's type name, the controller is reset and the
 * selected source, if marked Yospace, is swapped for the source returned by session creation.
 * Every other source, and the whole manifest when disabled, passes through unchanged.
 */
package de.cyletra.vp2gen.yospace

import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.model.PlaylistManifestTransformer
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source

public class PlayerYospaceSessionManifestTransformer(
    private val yospaceController: PlayerYospaceController,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
) : PlaylistManifestTransformer {

    override suspend fun transformManifest(
        manifest: Manifest,
        selectedSourceIndex: Int,
        videoConfig: VideoConfig?,
    ): Manifest {
        // The type name is compared against the configured list, so a null videoConfig or type
        // yields a null name.
        return if (videoConfig?.type?.name in remoteConfigProvider.getRemoteConfig().ssai.yoSpace.enable) {
            // clear all previous yospace session states
            yospaceController.reset()

            manifest.copy(
                sources = manifest.sources.mapIndexed { index, source ->
                    if (index == selectedSourceIndex && source.isYospace) {
                        // If selectedSourceIndex is out of range, no index matches, so the reset
                        // still happens but no session is created.
                        yospaceController.createYospaceSession(manifest.sources[selectedSourceIndex])
                    } else {
                        source
                    }
                },
            )
        } else {
            manifest
        }
    }

}
