package de.brilero.vod.playback.generic

import android.app.Application
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import backend.BackendServer
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.playback.generic.commands.PlaybackCommand
import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.model.PlaybackDetails
import de.brilero.vod.playback.specific.controls.CbcControl
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.fragment.PlayerSurfaceFragment
import de.brilero.vod.ui.fragment.VodPlayerFragment
import de.brilero.vod.ui.player.CbcPlayerCoreFragment
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerControlsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration
import java.util.Collections

/**
 * The app's PlaybackManager (built by PlayerSurfaceFragment) starts the stand-in's movie through the Vod
 * CbcControl on the player SDK, then pauses, resumes and stops it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// a sandbox of its own: the player core keeps its remote config (with an earlier stand-in's port) in static state
@Config(instrumentedPackages = ["de.brilero.vod.playback.generic.vodtest"])
class PlaybackManagerVodTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var controller: ActivityController<MainActivityBrilero>? = null
    /** Held here, since the manager keeps its callbacks only weakly. */
    private var callback: IPlaybackCallback? = null

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder) { backend ->
            System.setProperty("cyletra.player.base.url", backend.baseUrl() + "/player/")
        }
        AppStartRig.useValidatedWifi()
    }

    @After
    fun stopBackend() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        System.clearProperty("cyletra.player.base.url")
        org.koin.core.context.stopKoin()
    }

    @Test
    fun vodStartsPausesResumesAndStopsThroughCbcControl() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "0:20") != null }

        val manager = Components.get(PlaybackManager::class.java)
        val succeeded = Collections.synchronizedList(mutableListOf<Long>())
        val events = Collections.synchronizedList(mutableListOf<PlaybackEvent?>())
        callback = object : IPlaybackCallback {
            override fun onCommandSuccess(command: PlaybackCommand, details: PlaybackDetails?) {
                succeeded.add(command.id)
            }

            override fun onCommandFailure(command: PlaybackCommand, details: PlaybackDetails?, reason: FailureReason?, exception: Throwable?) {
            }

            override fun onPlaybackEvent(event: PlaybackEvent?, details: PlaybackDetails?, exception: Throwable?) {
                events.add(event)
            }
        }
        manager.registerCallback(callback)
        // the movie card starts the Vod stream (Navigator → PlaybackManager.startVod → CbcControl → player SDK)
        clickableParent(checkNotNull(textView(activity.window.decorView, "0:20"))).performClick()
        // through the (empty) pre-roll slot to the movie, the stand-in's 5 s clip, until it plays: the player's own
        // start (Playing, before or after StartingVideo) sets the state Started, which a pause before it would not keep.
        // The player starts on threads of its own, which on a busy machine take longer than 2 s of the looper's clock.
        val playing = { PlaybackEvent.StartingVideo in events && PlaybackEvent.Playing in events }
        step(clockMillis = 20_000, done = playing)
        assertTrue("the movie plays", playing())
        assertTrue(manager.controller.getControl(PlaybackDomain.Vod) is CbcControl)
        // its pre-roll ad call (AdCallComposer) goes to the ad server that the setting names: this machine
        val vodPlayer = shown(activity).filterIsInstance<VodPlayerFragment>().single()
        val adTag = vodPlayer.getPreRollAdTag(0)
        assertTrue(adTag, adTag.startsWith("https://127.0.0.1/select?sz=pre&"))

        // paused in the movie
        val pause = manager.pause()
        step { pause in succeeded }
        assertEquals(PlaybackState.Paused, manager.currentStatus.state)
        val pausedAt = player { currentPosition() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val resume = manager.resume()
        step { resume in succeeded && player { getPlayWhenReady() } }
        assertEquals(PlaybackState.Started, manager.currentStatus.state)
        // the pause played nothing: the movie goes on from where it was paused
        step { player { currentPosition() } != pausedAt }
        val resumedAt = player { currentPosition() }
        assertTrue("paused at $pausedAt, resumed at $resumedAt", resumedAt - pausedAt < 1000)

        val stop = manager.stop()
        val playerShown = { shown(activity).flatMap { it.childFragmentManager.fragments }.any { it is CbcPlayerCoreFragment } }
        step { stop in succeeded && !playerShown() }
        assertTrue(stop in succeeded)
        assertEquals(PlaybackState.Stopped, manager.currentStatus.state)
        assertFalse(playerShown())
    }

    @Test
    fun aNewSurfaceViewShutsDownTheManagerOfTheOldOne() {
        val before = Thread.getAllStackTraces().keys
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        val surface = { checkNotNull(activity.supportFragmentManager.findFragmentByTag(PlayerSurfaceFragment.getTag())) }
        settle { activity.supportFragmentManager.findFragmentByTag(PlayerSurfaceFragment.getTag())?.view != null }
        val oldManager = Components.get(PlaybackManager::class.java)
        // the command threads of the managers built so far (one per surface view)
        val oldThreads = Thread.getAllStackTraces().keys.filter { it !in before && it.name == ":dispatchC" && it.isAlive }
        assertFalse(oldThreads.isEmpty())

        // the surface's view is made anew
        activity.supportFragmentManager.beginTransaction().detach(surface()).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(surface()).commitNow()

        val manager = Components.get(PlaybackManager::class.java)
        assertNotSame(oldManager, manager)
        assertTrue(manager.controller.getControl(PlaybackDomain.Vod) is CbcControl)
        oldThreads.forEach { it.join(5000) }
        assertFalse("the old manager's command thread still runs", oldThreads.any { it.isAlive })
    }

    /** Runs the main looper in steps of 10 ms of its clock, until [done] or [clockMillis] of that clock (at most 20 s). */
    private fun step(clockMillis: Long = 2000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        repeat((clockMillis / 10).toInt()) {
            if (done() || System.currentTimeMillis() > end) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** The player SDK's own answer (asked on the main thread, where it answers). */
    private fun <T : Any> player(question: suspend PlayerControlsApi.() -> T): T {
        var answer: T? = null
        MainScope().launch(Dispatchers.Main) { answer = PlayerApi.controls.question() }
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        return checkNotNull(answer)
    }
}
