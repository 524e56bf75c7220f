/*
 * Writes a one-second silent WAV file to the app's cache directory, sets it as a one-item
 * progressive playlist and has the Koin PlayerController build its ExoPlayer.
 * PlayerMediaItemFactory turns the playlist into media items, using the stored player config and a
 * default RemoteConfig. The test then prepares the player and drives the main looper until the
 * player is ready or has ended. Because the source is a local file, no server takes part.
 */
package de.cyletra.vp2gen.core.player

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.Player
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.config.model.UserPermissions
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.meta.PlayerClient
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source
import java.io.File
import java.time.Duration
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Playout: a playlist item becomes the player's content media item; the player controller builds
 * the ExoPlayer (renderers, media source factory, DRM session manager, ad loader on the ad SDK
 * stand-in) and it prepares the item's stream up to ready.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class PlayerControllerPlayoutTest {

    /** One second of 8 kHz mono 16-bit silence as a WAV file. */
    private fun silentWav(file: File): File {
        // 8000 samples at 8 kHz make one second, and 16-bit mono takes 2 bytes per sample, so data
        // holds 16000 zero bytes.
        val samples = 8000
        val data = ByteArray(samples * 2)
        // The 44-byte header is little-endian, as WAV requires. The RIFF size is 36 + 16000 =
        // 16036, which is the file length 44 + 16000 minus the 8 bytes of the RIFF id and the size
        // field.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVE".toByteArray())
            // The fmt chunk is 16 bytes long, with format 1 (PCM) and 1 channel.
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            // Sample rate 8000, byte rate 8000 × 2 = 16000, block align 2 and 16 bits per sample,
            // matching the data built above.
            putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data.size)
        }
        file.writeBytes(header.array() + data)
        return file
    }

    @Test
    fun controllerBuildsPlayerThatPreparesAStream() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<PlayerTestApp>()
        PlayerCoreKoinContext.init(app)
        val koin = PlayerCoreKoinContext.koin
        koin.get<PlayerConfigProvider>().setPlayerConfig(
            PlayerConfig(
                personalisationId = null,
                userPermissions = UserPermissions(isLanguageSelectionAllowed = true),
                client = PlayerClient("test", "Test"),
                userAgentAppName = "test",
            )
        )
        val wav = silentWav(File(app.cacheDir, "silence.wav"))
        val videoConfigProvider = koin.get<PlayerVideoConfigProvider>()
        videoConfigProvider.setPlaylist(
            listOf(
                VideoConfig(
                    meta = Meta(id = "c1", title = "Silence"),
                    manifests = listOf(Manifest(ManifestType.Progressive, listOf(Source(Uri.fromFile(wav).toString())))),
                )
            )
        )
        val controller = koin.get<PlayerController>()

        // A second call returns the same instance, so the controller keeps one player instead of
        // building one per call.
        val player = controller.provideExoPlayer()
        assertSame(player, controller.provideExoPlayer())
        assertNotNull(player.trackSelector)

        // The playlist item goes in as the player's content media item, with its tag.
        val mediaItems = koin.get<PlayerMediaItemFactory>().buildContentMediaItems(
            videoConfigProvider.getPlaylist(),
            koin.get<PlayerConfigProvider>().getPlayerConfig(),
            RemoteConfig(),
        )
        player.setMediaItems(mediaItems)
        player.prepare()
        // At most 500 rounds of 50 ms shadow time plus 10 ms of real sleep, that is 25 s of player
        // clock. STATE_ENDED also counts, since a one-second file may play through.
        repeat(500) {
            if (player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED) return@repeat
            // The loaders run on their own threads; the player's clock moves with the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // The message carries the state and any player error, so a failure shows why preparation
        // stopped.
        assertTrue(
            "state ${player.playbackState}, error ${player.playerError}",
            player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED
        )
        // Reached only when the assertion passes.
        player.release()
    }
}
