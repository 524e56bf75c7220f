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
import de.brilero.de.data3ready.DataTestRig
import de.brilero.vod.R
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.fragment.VodPlayerFragment
import java.net.HttpURLConnection
import java.net.URL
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
 * From the app's start, a signed-in paid user whose account already streams on two other devices taps the movie:
 * the player asks the app for the user's token (App.onPlayerAccessTokenRequested), its concurrent-stream check
 * starts the stream with it, the stand-in refuses a third one, and the app's player shows its concurrent-stream
 * message instead of the movie.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// a sandbox of its own: the player core keeps its remote config (with an earlier stand-in's port) in static state
@Config(instrumentedPackages = ["de.brilero.vod.ui.player.csc"])
class ConcurrentStreamJobTest {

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
    fun paidUsersThirdStreamIsRefused() {
        backend.setPaidUser("paula", true)
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "0:20") != null }
        // the user signs in (the app's account handler takes the code of the stand-in's login page)
        val accounts = checkNotNull(Components.get(UserAccountHandler::class.java))
        DataTestRig.offMain { accounts.obtainLoginAccessToken(DataTestRig.signInCode(backend, "paula"), null).blockingGet() }
        // the account streams on two other devices already
        val token = accounts.session.accessToken
        for (device in listOf("tv", "tablet")) {
            val connection = URL(backend.baseUrl() + "/player/csc/start").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write("""{"jwt":"$token","sessionKey":"$device"}""".toByteArray()) }
            assertEquals(200, connection.responseCode)
        }

        clickableParent(checkNotNull(textView(activity.window.decorView, "0:20"))).performClick()
        settle { shown(activity).any { it is VodPlayerFragment } }
        val player = shown(activity).filterIsInstance<VodPlayerFragment>().single()
        val errorTitle = { player.view?.findViewById<TextView>(R.id.player_error_message_title)?.text?.toString().orEmpty() }
        settle { errorTitle().isNotEmpty() }
        assertEquals(Components.get(Translator::class.java)?.get("HEAD_CONCURRENT_STREAM"), errorTitle())
        assertEquals(View.VISIBLE, player.requireView().findViewById<View>(R.id.player_error_message_constraint_layout)?.visibility)
    }
}
