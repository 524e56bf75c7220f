package de.brilero.vod.ui.startup

import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig
import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.app.App
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.fragment.welcome.GuestWelcomeScreenFragment
import de.brilero.vod.ui.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertFalse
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
 * The app's start as its users see it: App, the launcher activity and the startup steps against the backend stand-in.
 * Native graphics, as in build/start.sh, keeps App's static state (Components, the player core) away from the
 * other tests; the instrumented startup package gives this first start a sandbox of its own, apart from the
 * other App tests, whose starts leave static state behind.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.startup"])
class StartupFlowTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // its own App's components: Components keeps the first instance of a class, and an App before in this sandbox
        // would leave its connectivity receiver (with that App's checker thread) to this one
        backend = AppStartRig.startApp(folder) { DataTestRig.resetComponents() }
    }

    @After
    fun stopBackend() {
        backend.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun firstStartShowsWelcomeThenHomeAndTheNextStartGoesHome() {
        assertTrue(ApplicationProvider.getApplicationContext<Application>() is App)
        val first = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        settle { shown(first.get()).any { it is GuestWelcomeScreenFragment } }
        assertTrue(shown(first.get()).any { it is GuestWelcomeScreenFragment })

        first.get().findViewById<View>(R.id.iv_school_config)!!.performClick()
        settle { shown(first.get()).any { it is HomeFragment } }
        assertTrue(shown(first.get()).any { it is HomeFragment })
        assertTrue(Components.get(SharedPreferencesHandler::class.java).isFirstTimeSetupDone)
        first.pause().stop().destroy()

        val next = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        settle { shown(next.get()).any { it is HomeFragment } }
        assertTrue(shown(next.get()).any { it is HomeFragment })
        assertFalse(shown(next.get()).any { it is GuestWelcomeScreenFragment })
    }

}
