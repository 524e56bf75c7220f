package de.brilero.vod.ui.login

import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import backend.BackendServer
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.ui.MainActivityBrilero
import android.view.View
import androidx.fragment.app.DialogFragment
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.de.data3ready.vod.model.profile.ProfileCreateBodyImpl
import de.brilero.vod.R
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.ui.details.fragment.LegalLinksDialogFragment
import de.brilero.vod.ui.home.HomeFragment
import org.robolectric.Shadows.shadowOf
import de.brilero.vod.ui.generic.dialog.alert.LoginSuccessDialog
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * From a first start: the welcome page's login, the stand-in's login page, the code sent back to MainActivity,
 * exchanged for a token and the app restarted; the restarted app starts signed in, on its profile overview with the
 * login success dialog; with a profile, home, whose legal links' logout signs the user out and restarts. A sandbox
 * of its own (the instrumented login package, as StartupFlowTest does) gives it a first start and keeps its
 * signed-in state away from the other App tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.login"])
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
    fun signInFromTheWelcomePageRestartsTheAppSignedInAndTheLogoutSignsOut() {
        val first = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val restart = AppStartRig.signInFromWelcome(first.get(), "anna")
        first.pause().stop().destroy()

        val session = Components.get(UserAccountHandler::class.java)!!.session
        assertEquals("logged", session.userName)
        assertTrue(session.refreshToken != null)
        assertEquals(MainActivityBrilero::class.java.name, restart.component?.className)
        // the user's profile (made elsewhere, through the app's profile manager), so that the signed-in start reaches home
        var created = false
        Components.get(BrileroProfileManager::class.java)!!.createProfile(ProfileCreateBodyImpl("brilero", "Kiki"), null, "sa1", null, emptyList())
            .subscribe({ created = true }, { throw AssertionError("createProfile failed", it) })
        settle { created }

        // the signed-in start: the profile overview of the welcome page, under the login success dialog
        val next = Robolectric.buildActivity(MainActivityBrilero::class.java, restart).setup()
        val main = next.get()
        settle { shown(main).any { it is LoginSuccessDialog } && textView(main.window.decorView, "Kiki") != null }
        assertTrue(shown(main).any { it is WelcomeScreenFragment })
        assertTrue(shown(main).any { it is LoginSuccessDialog })

        // the profile, home, the legal links' logout and its dialog: the app signs out and restarts
        clickableParent(textView(main.window.decorView, "Kiki")!!).performClick()
        settle { shown(main).any { it is HomeFragment } }
        main.findViewById<View>(R.id.iv_legal_links)!!.performClick()
        fun dialogView(text: String) = shown(main).filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
            .firstNotNullOfOrNull { textView(it, text) }
        settle { shown(main).any { it is LegalLinksDialogFragment } }
        // the user scrolls the list to its end, the logout entry
        val links = shown(main).filterIsInstance<LegalLinksDialogFragment>().single().dialog!!.findViewById<RecyclerView>(R.id.legal_links_rv)!!
        links.scrollToPosition(links.adapter!!.itemCount - 1)
        settle { dialogView("Abmelden") != null }
        clickableParent(dialogView("Abmelden")!!).performClick()
        // the logout dialog's button has the legal links entry's word: it is looked for in the button dialog alone
        fun logoutDialogView(text: String) = shown(main).filterIsInstance<BaseButtonDialog>().mapNotNull { it.dialog?.window?.decorView }
            .firstNotNullOfOrNull { textView(it, text) }
        settle { logoutDialogView("Abmelden") != null }
        // a user's taps come apart: the app drops a tap within 750 ms of the one before
        Thread.sleep(800)
        val exit = AppStartRig.exitAskedDuring {
            clickableParent(logoutDialogView("Abmelden")!!).performClick()
            settle { AppStartRig.exitAsked != null }
        }
        assertEquals(0, exit)
        assertEquals(MainActivityBrilero::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        assertEquals("guest", Components.get(UserAccountHandler::class.java)!!.session.userName)
        next.pause().stop().destroy()
    }
}
