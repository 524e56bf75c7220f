/*
 * Supplies thumbnails for the current playlist item by downloading its WebVTT thumbnail track on
 * the IO dispatcher and handing it to the parser. The flow fetches again on every playlist item
 * emission, but fetchThumbnails reads the current item itself rather than using the emitted value.
 */
package de.cyletra.vp2gen.webvtt

import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.util.nullIfEmpty

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class PlayerThumbnailController(
    private val networkDataSource: PlayerThumbnailNetworkDataSource,
    private val playerVideoConfigProvider: PlayerVideoConfigProvider,
    private val playerSimpleWebvttParser: PlayerSimpleWebvttParser,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : PlayerThumbnailProvider {
    override val thumbnailFlow: Flow<List<PlayerThumbnail>> get() = playerVideoConfigProvider
        .getCurrentPlaylistItemFlow()
        .map { fetchThumbnails() }

    override suspend fun fetchThumbnails(): List<PlayerThumbnail> = withContext(ioDispatcher) {
        val playlistItem = playerVideoConfigProvider.getCurrentPlaylistItem()
        // If any link in this chain yields null, there are no thumbnails and no network call is
        // made.
        val thumbnailsUrl = playlistItem?.selectedManifest?.manifest?.thumbnails?.nullIfEmpty()
            ?: return@withContext emptyList()
        val webvttString = networkDataSource.fetch(thumbnailsUrl)
        // A null download also yields an empty list, while parser exceptions propagate to the
        // caller.
        if (webvttString != null) {
            playerSimpleWebvttParser.parse(webvttString, thumbnailsUrl)
        } else {
            emptyList()
        }
    }
}
