package de.cyletra.vp2gen.core.player

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.model.UserPermissions
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.meta.PlayerClient
import de.cyletra.vp2gen.model.meta.PlayerConfig
import java.io.File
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
 * Playout: the player controller builds the ExoPlayer (renderers, media source factory, DRM
 * session manager, ad loader on the ad SDK stand-in) and it prepares a local stream up to ready.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class PlayerControllerPlayoutTest {

    /** One second of 8 kHz mono 16-bit silence as a WAV file. */
    private fun silentWav(file: File): File {
        val samples = 8000
        val data = ByteArray(samples * 2)
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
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
        koin.get<PlayerVideoConfigProvider>().setPlaylist(emptyList())
        val controller = koin.get<PlayerController>()

        val player = controller.provideExoPlayer()
        assertSame(player, controller.provideExoPlayer())
        assertNotNull(player.trackSelector)

        val wav = silentWav(File(app.cacheDir, "silence.wav"))
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(wav)))
        player.prepare()
        repeat(500) {
            if (player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(
            "state ${player.playbackState}, error ${player.playerError}",
            player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED
        )
        player.release()
    }
}
