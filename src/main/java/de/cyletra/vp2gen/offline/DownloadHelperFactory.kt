/*
 * Builds ExoPlayer DownloadHelper instances for offline content. The media item comes from
 * PlayerMediaItemFactory and its media source from PlayerDownloadMediaSourceFactory. Track
 * selection uses parameters fixed at construction, which default to those of a new
 * DefaultTrackSelector.
 */
package de.cyletra.vp2gen.offline

import android.content.Context

import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

import de.cyletra.vp2gen.core.player.PlayerMediaItemFactory
import de.cyletra.vp2gen.offline.model.OfflineDownload

class DownloadHelperFactory(
    context: Context,
    private val downloadMediaSourceFactory: PlayerDownloadMediaSourceFactory,
    private val mediaItemFactory: PlayerMediaItemFactory,
    private val trackSelectorParameters: DefaultTrackSelector.Parameters = DefaultTrackSelector(context).parameters
) {

    fun createDownloadHelper(content: OfflineDownload): DownloadHelper {
        val mediaItem = mediaItemFactory.buildOfflineDownloadMediaItem(content)
        // The empty renderer-capabilities array gives the helper no renderer capabilities to check
        // tracks against.
        return DownloadHelper(
            mediaItem,
            downloadMediaSourceFactory.createMediaSource(mediaItem),
            trackSelectorParameters,
            emptyArray()
        )
    }
}
