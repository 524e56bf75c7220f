package de.brilero.vod.ui.player

import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import android.view.View
import android.widget.TextView
import backend.BackendServer
import de.brilero.vod.R
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.fragment.VodPlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * From the app's start: the movie's media cannot be loaded (the stand-in's manifest names a missing file); the player
 * reports the error to the streaming-error beacon that the remote config names, with the movie's id, and the app's
 * player shows the error instead of the movie.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// a sandbox of its own: the player core keeps its remote config (with an earlier stand-in's port) in static state
@Config(instrumentedPackages = ["de.brilero.vod.ui.player.streamingerror"])
class StreamingErrorJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var controller: ActivityController<MainActivityBrilero>? = null

    @Before
    fun startBackend() {
        backend = AppStartRig.startPlayerApp(folder)
    }

    @After
    fun stopBackend() = AppStartRig.stopPlayerApp(backend, controller)

    @Test
    fun mediaThatFailsIsReportedAndShown() {
        backend.missingMedia(true)
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "0:20") != null }

        clickableParent(checkNotNull(textView(activity.window.decorView, "0:20"))).performClick()
        settle { shown(activity).any { it is VodPlayerFragment } }
        val player = shown(activity).filterIsInstance<VodPlayerFragment>().single()
        val errorText = { player.view?.findViewById<TextView>(R.id.player_error_message)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString().orEmpty() }
        settle { errorText().isNotEmpty() && backend.streamingErrors().isNotEmpty() }
        // the player's failure (CbcControl's propagation error) after the app's error label
        assertEquals("Fehlercode Propagation Error", errorText())
        assertEquals("m1", backend.streamingErrors().first().getAsJsonObject("params").get("contentid")?.asString)
    }
}
