package de.brilero.vod.ui.login

import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import backend.BackendServer
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import de.brilero.vod.ui.generic.dialog.alert.LoginSuccessDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * From a first start: the welcome page's login, the stand-in's login page, the code sent back to MainActivity,
 * exchanged for a token and the app restarted; the restarted app starts signed in, on its profile overview with the
 * login success dialog.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        backend.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun signInFromTheWelcomePageRestartsTheAppSignedIn() {
        val first = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val restart = AppStartRig.signInFromWelcome(first.get(), "anna")
        first.pause().stop().destroy()

        val session = Components.get(UserAccountHandler::class.java)!!.session
        assertEquals("logged", session.userName)
        assertTrue(session.refreshToken != null)
        assertEquals(MainActivityBrilero::class.java.name, restart.component?.className)

        // the signed-in start: the profile overview of the welcome page, under the login success dialog
        val next = Robolectric.buildActivity(MainActivityBrilero::class.java, restart).setup()
        settle { shown(next.get()).any { it is LoginSuccessDialog } }
        assertTrue(shown(next.get()).any { it is WelcomeScreenFragment })
        assertTrue(shown(next.get()).any { it is LoginSuccessDialog })
        next.pause().stop().destroy()
    }
}
