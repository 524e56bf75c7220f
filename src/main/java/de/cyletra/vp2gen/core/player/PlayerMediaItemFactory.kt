package de.cyletra.vp2gen.core.player

import android.net.Uri

import androidx.core.net.toUri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.util.MimeTypes

import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.exception.PlayerConfigException
import de.cyletra.vp2gen.extension.toContentType
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.offline.model.OfflineDownload

import timber.log.Timber

class PlayerMediaItemFactory(
    private val mediaItemBuilder: MediaItem.Builder = MediaItem.Builder(),
) {

    /**
     * Creates a list of MediaItems, one per playlist item, each tagged with a [ContentMediaTag].
     */
    fun buildContentMediaItems(
        playlist: List<PlayerPlayListItem>,
        playerConfig: PlayerConfig,
        remoteConfig: RemoteConfig,
    ): MutableList<MediaItem> {
        // Keeps playlist order; an empty playlist gives an empty list.
        return playlist.map { playerPlayListItem ->
            buildContentMediaItem(playerPlayListItem, playerConfig, remoteConfig)
        }.toMutableList()
    }

    /**
     * Creates a MediaItem and stores additional information in a [ContentMediaTag] for further processing.
     */
    fun buildContentMediaItem(
        playlistItem: PlayerPlayListItem,
        playerConfig: PlayerConfig,
        remoteConfig: RemoteConfig,
    ): MediaItem {
        // Playable items must have a manifest url, otherwise a PlayerConfigException is thrown.
        val uri = if (!playlistItem.videoConfig.isAdOnly) {
            playlistItem.selectedManifest?.url?.toUri()
                ?: throw PlayerConfigException.PlayerConfigMissingManifestSourceException
        } else {
            Timber.d("PlayerMediaItemFactory:: building ad only dummy media item")
            // Ad-only items get an empty placeholder uri.
            Uri.parse("")
        }
        // This builder is the one passed to the constructor and is reused on every call.
        return mediaItemBuilder
            .setUri(uri)
            .setTag(ContentMediaTag(playlistItem, playerConfig, remoteConfig))
            .setMediaId(
                playlistItem.id,
            ).apply {
                val type = uri.toContentType()
                if (type == C.TYPE_DASH) {
                    // DASH content gets its mime type set explicitly.
                    setMimeType(MimeTypes.APPLICATION_MPD)

                    // For DASH items, the live offset target and the speed limits come from remote
                    // config.
                    val liveConfig = MediaItem.LiveConfiguration.Builder().apply {
                        with(remoteConfig.livestream) {
                            // (1) Initial live offset
                            setTargetOffsetMs(targetOffsetMs)
                            // (2) Content playback speed adjustment range to keep targetOffsetMs:
                            // A maximum offset from the target for the media item
                            setMinOffsetMs(minTargetOffsetMs)
                            setMaxOffsetMs(maxTargetOffsetMs)
                            // A lower or higher speed
                            setMinPlaybackSpeed(minPlaybackSpeed)
                            setMaxPlaybackSpeed(maxPlaybackSpeed)
                        }
                    }.build()
                    setLiveConfiguration(liveConfig)
                } else {
                    setMimeType(null)
                    setLiveConfiguration(MediaItem.LiveConfiguration.UNSET)
                }
            }.build()
    }

    /**
     * Creates a MediaItem from the main source of an OfflineDownload, tagged with the download itself.
     */
    fun buildOfflineDownloadMediaItem(content: OfflineDownload): MediaItem {
        // Only the main source is played; the other sources in the download manifest are ignored.
        val index = content.downloadManifest.selectMainSourceIndex()
        val source = content.downloadManifest.sources[index]
        // A main source without a url fails with NullPointerException.
        val uri = source.url?.toUri() ?: throw NullPointerException()
        val type = uri.toContentType()
        // The tag is the download itself rather than a ContentMediaTag, and this item uses a new
        // builder each time.
        return MediaItem.Builder().setMediaId(content.id).setTag(content).setUri(uri).apply {
            if (type == C.TYPE_DASH) {
                setMimeType(MimeTypes.APPLICATION_MPD)
            }
        }.build()
    }
}
