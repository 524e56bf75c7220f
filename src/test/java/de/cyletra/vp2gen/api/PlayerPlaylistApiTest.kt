package de.cyletra.vp2gen.api

import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.api.PlayerOnStream.call
import de.cyletra.vp2gen.api.PlayerOnStream.item
import de.cyletra.vp2gen.api.PlayerOnStream.step
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.core.player.ContentMediaTag
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Playlist and the playlist controls (PlayerApi.playlist, PlayerApi.controls): clips of the
 * stand-in added to a playing playlist, next, previous and seekToItem move the player and the
 * SDK's current index together, and removing the current item leaves both on the same item.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the player core keeps its Koin container (with the first test's Application) in static state
@Config(application = PlayerTestApp::class, instrumentedPackages = ["de.cyletra.vp2gen.api.playlisttest"])
class PlayerPlaylistApiTest {

    private val backend = BackendServer.start(0, null)

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("cyletra.player.base.url")
    }

    private fun clip(id: String) = item(id, backend.baseUrl() + "/media/$id.wav?seconds=3", ManifestType.Progressive)

    @Test
    fun itemsAddedAndRemovedKeepThePlayerAndTheSdkOnOneItem() {
        PlayerOnStream.init(ApplicationProvider.getApplicationContext(), backend)
        val player = PlayerOnStream.start(listOf(clip("episode-1"))).forwardingPlayer
        val index = PlayerApi.playlist.getCurrentPlaylistIndexFlow()
        // the SDK's current item and the player's, by id
        val sdkItem = { call { PlayerApi.playlist.getPlaylist() }.getOrNull(index.value)?.meta?.id }
        val playerItem = { (player.currentMediaItem?.localConfiguration?.tag as? ContentMediaTag)?.playlistItem?.videoConfig?.meta?.id }

        call { PlayerApi.playlist.addToPlaylist(clip("episode-2")) }
        call { PlayerApi.playlist.addToPlaylist(clip("episode-3")) }
        assertEquals(listOf("episode-1", "episode-2", "episode-3"), call { PlayerApi.playlist.getPlaylist() }.map { it.meta.id })
        assertEquals(3, player.mediaItemCount)

        call { PlayerApi.controls.next() }
        step { index.value == 1 }
        assertEquals(1, index.value)
        assertEquals(1, player.currentMediaItemIndex)

        call { PlayerApi.controls.previous() }
        step { index.value == 0 }
        assertEquals(0, player.currentMediaItemIndex)
        call { PlayerApi.controls.seekToItem(1, 500) }
        step { index.value == 1 }
        assertEquals(1, player.currentMediaItemIndex)

        // the current item goes: the player moves on to the next one, in its place, and so does the SDK
        val indexes = CopyOnWriteArrayList<Int>()
        val collector = CoroutineScope(Dispatchers.IO).launch { index.collect { indexes += it } }
        call { PlayerApi.playlist.removeFromPlaylist(1) }
        step { player.currentMediaItem != null && sdkItem() == playerItem() }
        collector.cancel()
        assertEquals(listOf("episode-1", "episode-3"), call { PlayerApi.playlist.getPlaylist() }.map { it.meta.id })
        assertEquals("episode-3", playerItem())
        assertEquals("episode-3", sdkItem())
        // and no collector of the index saw the SDK on another item than the player meanwhile
        assertEquals(listOf(1), indexes.distinct())

        // a clip added after a DASH stream is not taken for one
        call { PlayerApi.playlist.addToPlaylist(item("q1", backend.baseUrl() + "/stream/quality.mpd")) }
        call { PlayerApi.playlist.addToPlaylist(clip("episode-4")) }
        assertEquals(null, player.getMediaItemAt(player.mediaItemCount - 1).localConfiguration?.mimeType)
    }
}
