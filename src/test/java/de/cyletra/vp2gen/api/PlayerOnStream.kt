package de.cyletra.vp2gen.api

import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.config.model.UserPermissions
import de.cyletra.vp2gen.core.player.CBCVideoPlayer
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.PlayerClient
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source
import de.cyletra.vp2gen.ui.PlayerCoreFragment
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * The set-up the API group tests share: the player core pointed at the backend stand-in, a
 * playlist started in a PlayerCoreFragment as an app starts it, calls of the suspending API while
 * the main looper runs, and an H.264 decoder in Robolectric's codec list (its codec passes the
 * samples through, as Robolectric's MediaCodec does).
 */
internal object PlayerOnStream {

    fun init(app: PlayerTestApp, backend: BackendServer, offline: Boolean = false) {
        System.setProperty("cyletra.player.base.url", backend.baseUrl() + "/player/")
        PlayerCoreKoinContext.init(app)
        runBlocking {
            PlayerCoreKoinContext.koin.get<PlayerConfigProvider>().setPlayerConfig(
                PlayerConfig(
                    personalisationId = null,
                    userPermissions = UserPermissions(isLanguageSelectionAllowed = true),
                    client = PlayerClient("test", "Test"),
                    userAgentAppName = "test",
                    isOffline = offline,
                )
            )
        }
    }

    fun item(id: String, url: String, type: ManifestType = ManifestType.DashHd) =
        VideoConfig(meta = Meta(id = id, title = id), manifests = listOf(Manifest(type, listOf(Source(url)))))

    /** Starts [playlist] in a PlayerCoreFragment and returns its player once it is built and has been given the playlist's items. */
    fun start(playlist: List<VideoConfig>): CBCVideoPlayer {
        runBlocking { PlayerCoreKoinContext.koin.get<PlayerVideoConfigProvider>().setPlaylist(playlist) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PlayerCoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        step { (fragment.glue?.player?.forwardingPlayer?.mediaItemCount ?: 0) > 0 }
        return checkNotNull(fragment.glue?.player) { "no player" }
    }

    /** Runs the main looper in steps of 20 ms (and the loaders on their threads) until [done], at most 10 s. */
    fun step(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        return done()
    }

    /** An API call that switches to the main thread, answered while the main looper runs. */
    fun <T> call(block: suspend () -> T): T {
        val answer = CoroutineScope(Dispatchers.IO).async { block() }
        step { answer.isCompleted }
        @Suppress("OPT_IN_USAGE")
        return answer.getCompleted()
    }

    fun registerH264Decoder() {
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
            .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileBaseline; level = CodecProfileLevel.AVCLevel41 }))
            .setColorFormats(intArrayOf(MediaCodecInfo_COLOR_FormatYUV420Flexible))
            .build()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.h264.decoder").setCapabilities(capabilities).build()
        )
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output -> output.put(input) })
    }

    private const val MediaCodecInfo_COLOR_FormatYUV420Flexible = 0x7F420888
}
