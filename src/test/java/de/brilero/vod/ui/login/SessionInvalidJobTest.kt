package de.brilero.vod.ui.login

import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.home.HomeFragment
import backend.BackendServer
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.de.data3ready.vod.model.profile.ProfileCreateBodyImpl
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.MainActivityBrilero
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * The session-invalid path: a user signed in from the welcome page (the signed-in start reaches home), whose sign-in
 * session the server has ended since, starts the app again; the start's forced token refresh (UpdateRefreshTokenStep,
 * skipped only on the first start after a sign-in) is refused, and the
 * session-not-valid callback MainActivity set (Navigator.logout) signs out, deletes the profiles and restarts the
 * app. A sandbox of its own (as LoginJobTest) gives it a first start.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.login.session"])
class SessionInvalidJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var next: ActivityController<MainActivityBrilero>? = null

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        next?.pause()?.stop()?.destroy()
        backend.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun aRefusedTokenRefreshAtStartSignsOutAndRestarts() {
        val first = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val restart = AppStartRig.signInFromWelcome(first.get(), "ben")
        first.pause().stop().destroy()
        // a profile (through the app's profile manager), so that the signed-in start gets past its profile overview
        var created = false
        Components.get(BrileroProfileManager::class.java)!!.createProfile(ProfileCreateBodyImpl("brilero", "Kiki"), null, "sa1", null, emptyList())
            .subscribe({ created = true }, { throw AssertionError("createProfile failed", it) })
        settle { created }
        // the signed-in start, which skips the refresh once after a sign-in: the profile, home
        val signedIn = Robolectric.buildActivity(MainActivityBrilero::class.java, restart).setup()
        settle { textView(signedIn.get().window.decorView, "Kiki") != null }
        clickableParent(textView(signedIn.get().window.decorView, "Kiki")!!).performClick()
        settle { shown(signedIn.get()).any { it is HomeFragment } }
        signedIn.pause().stop().destroy()
        assertEquals("logged", Components.get(UserAccountHandler::class.java)!!.session.userName)

        // the next start, after the server ended the session
        backend.endSessions("ben")
        val exit = AppStartRig.exitAskedDuring {
            next = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
            val main = next!!.get()
            settle { AppStartRig.exitAsked != null || textView(main.window.decorView, "Kiki") != null }
            textView(main.window.decorView, "Kiki")?.let { clickableParent(it).performClick() }
            settle { AppStartRig.exitAsked != null }
        }
        assertEquals(0, exit)
        assertEquals(MainActivityBrilero::class.java.name, shadowOf(next!!.get()).nextStartedActivity?.component?.className)
        assertEquals("guest", Components.get(UserAccountHandler::class.java)!!.session.userName)
    }
}
