/*
 * Runs a manifest through a chain of transformers and keeps the untransformed manifest next to the
 * result. A later rebuild can then start again from the source instead of transforming output that
 * was already transformed. The factory folds the manifest through the transformers in list order.
 * Each transformer gets the previous result, the selected source index and the video config.
 * Recreation unwraps the original manifest when there is one and reruns the chain with the same
 * source index.
 */
package de.cyletra.vp2gen.config.model

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.exception.PlayerManifestTransformationException
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest
import java.util.concurrent.CancellationException

/**
 * The constructor is private, so only the nested factory can build instances.
 */
class SelectedManifestTransformed private constructor(
    val originalManifest: Manifest,
    manifest: Manifest,
    selectedSourceIndex: Int = manifest.selectMainSourceIndex()
) : SelectedManifest(manifest, selectedSourceIndex) {

    class SelectedManifestFactory(
        private val playlistManifestTransformers: List<PlaylistManifestTransformer>,
        private val errorReportingProvider: PlayerErrorReportingProvider
    ) {
        suspend fun createSelectedManifest(
            manifest: Manifest,
            videoConfig: VideoConfig,
            selectedSourceIndex: Int = manifest.selectMainSourceIndex()
        ): SelectedManifest {
            // A failing transformer is reported and skipped; the previous manifest is kept.
            val transformedManifest = playlistManifestTransformers.fold(manifest) { transformedManifest, transformer ->
                try {
                    transformer.transformManifest(
                        transformedManifest,
                        selectedSourceIndex,
                        videoConfig
                    )
                } catch (e: Throwable) {
                    // Cancellation is rethrown so that a cancelled coroutine is not swallowed and
                    // reported as a transformer failure.
                    if (e is CancellationException) {
                        throw e
                    }
                    errorReportingProvider.report(
                        PlayerManifestTransformationException(
                            "Transforming manifest of ${videoConfig.meta.id} failed.",
                            e
                        )
                    )
                    // Returning the input lets the fold go on. For example, if the second of three
                    // transformers throws, the third gets the first one's output.
                    transformedManifest
                }
            }

            return SelectedManifestTransformed(manifest, transformedManifest, selectedSourceIndex)
        }

        suspend fun recreateSelectedManifest(
            selectedManifest: SelectedManifest,
            videoConfig: VideoConfig
        ): SelectedManifest {
            // A plain SelectedManifest has no separate original, so its own manifest is used as
            // the starting point.
            return createSelectedManifest(
                manifest = (selectedManifest as? SelectedManifestTransformed)?.originalManifest
                    ?: selectedManifest.manifest,
                videoConfig = videoConfig,
                selectedSourceIndex = selectedManifest.selectedSourceIndex
            )
        }
    }

    /**
     * Two instances are equal only if the superclass state matches and they share the same
     * original manifest.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedManifestTransformed) return false
        if (!super.equals(other)) return false
        if (originalManifest != other.originalManifest) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + originalManifest.hashCode()
        return result
    }
}
