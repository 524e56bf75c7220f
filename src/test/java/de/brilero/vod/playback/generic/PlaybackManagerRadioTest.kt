/*
 * Drives radio playback through PlaybackManager, and checks one RadioControl detail on its own. A
 * JDK HttpServer on the loopback address serves a short silent WAV as the stream. The first test
 * registers preferences and a translator for the notification text, builds a control factory that
 * creates a RadioControl only for the Radio domain, and registers a callback that records command
 * results and events. It then sends start, pause, resume and stop. awaitUntil waits for each
 * command's id to show up among the successes before the state is checked. Partway through, the
 * media service that RadioControl asked to start is created with Robolectric, so its foreground
 * notification can be checked.
 */
package de.brilero.vod.playback.generic

import android.app.Application
import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.sun.net.httpserver.HttpServer
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.fakeOf
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.playback.generic.commands.PlaybackCommand
import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.model.PlaybackDetails
import de.brilero.vod.playback.generic.player.RadioPlayerData
import de.brilero.vod.playback.specific.controls.RadioControl
import de.brilero.vod.playback.specific.factory.CommandFactoryImp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackManagerRadioTest {

    /**
     * Started before each test and stopped after it, on a port the system picks.
     */
    private lateinit var server: HttpServer
    /**
     * Holds the recorded lists so awaitUntil can print them when a wait times out.
     */
    private var diagnostics: Any? = null
    /**
     * Set only once the media service has been built, so stopStreamServer destroys it only if it
     * exists.
     */
    private var service: ServiceController<out Service>? = null
    /** Held here, since the manager keeps its callbacks only weakly. */
    private var callback: IPlaybackCallback? = null

    /** The radio stream on this machine: a short silent WAV. */
    @Before
    fun startStreamServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every request gets the whole WAV, and its exact length is sent as the Content-Length.
        server.createContext("/radio.wav") { exchange ->
            val body = silentWav()
            exchange.responseHeaders.add("Content-Type", "audio/wav")
            exchange.sendResponseHeaders(200, body.size.toLong())
            // use closes the response stream, which ends the exchange for the player.
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopStreamServer() {
        // The service is destroyed before the server stops.
        service?.destroy()
        server.stop(0)
    }

    @Test
    fun radioStartsPausesResumesAndStopsThroughTheCommandPipeline() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // the placeholder texts of the notification
        Components.register(fakeOf(SharedPreferencesHandler::class.java, mapOf("getSelectedAppLanguage" to { _ -> "de" })))
        // Only the German placeholder title is provided, matching the language returned above, and
        // the notification check expects exactly this title.
        Components.register(Translator().apply { setTranslations(mapOf("de" to mapOf("radio_title_notavailable" to "Radio"))) })
        // The radio branch of the app's ControlFactoryImp: a RadioControl on a PlayerView.
        val controlFactory = ControlFactory { domain, contextReference ->
            if (domain == PlaybackDomain.Radio) RadioControl(contextReference.get()!!, domain, PlayerView(context)) else null
        }
        val manager = PlaybackManager(WeakReference(context), controlFactory, CommandFactoryImp())
        // onCreate runs before the callback is registered and before any command is sent.
        manager.onCreate()
        // The lists are synchronized because the callbacks may add entries while the test thread
        // is reading them.
        val succeeded = Collections.synchronizedList(mutableListOf<Long>())
        val failed = Collections.synchronizedList(mutableListOf<Long>())
        val events = Collections.synchronizedList(mutableListOf<PlaybackEvent?>())
        diagnostics = listOf(succeeded, failed, events)
        callback = object : IPlaybackCallback {
            override fun onCommandSuccess(command: PlaybackCommand, details: PlaybackDetails?) {
                succeeded.add(command.id)
            }

            override fun onCommandFailure(command: PlaybackCommand, details: PlaybackDetails?, reason: FailureReason?, exception: Throwable?) {
                failed.add(command.id)
            }

            override fun onPlaybackEvent(event: PlaybackEvent?, details: PlaybackDetails?, exception: Throwable?) {
                events.add(event)
            }
        }
        manager.registerCallback(callback)

        val options = Bundle().apply {
            // The stream URL carries this run's server port and is passed under the radio extra
            // key.
            putParcelable("playback_extra_radio", RadioPlayerData("http://127.0.0.1:${server.address.port}/radio.wav"))
        }
        // startRadio returns the command's id, which the callback reports in onCommandSuccess once
        // the command has succeeded.
        val start = manager.startRadio(options)
        awaitUntil { start in succeeded }
        assertTrue(manager.controller.getControl(PlaybackDomain.Radio) is RadioControl)

        // RadioControl starts the media service that the manifest declares; created as the system would, it
        // puts itself in the foreground with the media notification of the stream
        val intent = checkNotNull(shadowOf(context as Application).nextStartedService)
        // Checks that the manifest declares the started service with the media playback foreground
        // type.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, context.packageManager.getServiceInfo(intent.component!!, 0).foregroundServiceType)
        @Suppress("UNCHECKED_CAST")
        service = Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        awaitUntil { shadowOf(service!!.get()).lastForegroundNotification != null }
        // The title comes from the translator entry registered at the start of the test.
        assertEquals("Radio", shadowOf(service!!.get()).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        val pause = manager.pause()
        awaitUntil { pause in succeeded }
        // The state is read only after the pause command has succeeded, so the check does not race
        // with the command.
        assertEquals(PlaybackState.Paused, manager.currentStatus.state)

        val resume = manager.resume()
        awaitUntil { resume in succeeded }
        assertEquals(PlaybackState.Started, manager.currentStatus.state)

        val stop = manager.stop()
        awaitUntil { stop in succeeded }
        // After stop succeeds, no command at all may have failed along the way.
        assertEquals(emptyList<Long>(), failed)
        // Releases the manager before the service and the server are torn down in
        // stopStreamServer.
        manager.onDestroy()
    }

    @Test
    fun aLoadedStreamReportsItsDurationInWholeSeconds() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val control = RadioControl(context, PlaybackDomain.Radio, PlayerView(context))
        // A player built with fakeOf reports a duration of 90500 ms without loading any stream.
        control.exoPlayer = fakeOf(ExoPlayer::class.java, mapOf("getDuration" to { _ -> 90500L }))

        // 90500 ms becomes 90 s: the half second is cut off, not rounded up.
        assertEquals(90, control.getDuration())
    }

    /**
     * Each of up to 600 rounds runs the main looper's pending tasks and then checks the condition.
     * With the 25 ms sleep, this waits about 15 s plus the looper time before giving up.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        // The message contains the successes, failures and events recorded so far.
        throw AssertionError("condition not reached: $diagnostics")
    }

    /**
     * Builds a 44-byte RIFF/WAVE header followed by 8000 data bytes. ByteBuffer.allocate fills the
     * data with zeros, so the audio is silent.
     */
    private fun silentWav(): ByteArray {
        val dataSize = 8000
        val buffer = java.nio.ByteBuffer.allocate(44 + dataSize).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.put("RIFF".toByteArray()).putInt(36 + dataSize).put("WAVE".toByteArray())
        // A 16-byte fmt chunk: PCM, one channel, 8000 samples per second, 16000 bytes per second,
        // 2-byte blocks and 16 bits per sample. 8000 data bytes at 2 bytes per sample is 4000
        // samples, or half a second.
        buffer.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16)
        buffer.put("data".toByteArray()).putInt(dataSize)
        return buffer.array()
    }
}
