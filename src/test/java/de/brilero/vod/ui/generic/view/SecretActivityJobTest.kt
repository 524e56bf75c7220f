/*
 * Starts MainActivityBrilero fresh, passes the welcome page and waits for home, then delivers the
 * secret deep link to that same activity as a new intent and builds SecretActivity from the intent
 * it started. The preview switch is flipped inside AppStartRig.exitAskedDuring, which returns the
 * exit status asked for while its block runs. The test then checks the relaunch intent and the
 * stored flag. Setup starts the backend in the rule's folder before each test. Teardown resets the
 * shared preview flag, then stops the backend and Koin.
 */
package de.brilero.vod.ui.generic.view

import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.home.HomeFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The debug settings from the app's start: the "secret" link opens SecretActivity; switching the preview mode on
 * stores it and broadcasts the restart, which MainActivity's receiver turns into the app's restart.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SecretActivityJobTest {

    /**
     * JUnit's rule creates this folder before startBackend and deletes it after stopBackend, so
     * each test hands AppStartRig.startApp an empty folder.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Assigned in startBackend before each test and read by stopBackend, so it has to be set by
     * then.
     */
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        // the switched preview mode stays out of the next App tests of this sandbox
        Components.get(SharedPreferencesHandler::class.java)?.savePreviewMode(false)?.blockingAwait()
        // The server is stopped only after the preferences write above has completed through
        // blockingAwait.
        backend.stop()
        // Clears the global Koin context, which would otherwise outlive the test in the same
        // process.
        org.koin.core.context.stopKoin()
    }

    @Test
    fun secretLinkOpensTheSettingsWhosePreviewSwitchRestartsTheApp() {
        // Only its package name is used, to pin the deep link to this app.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // setup() drives the activity through create, start and resume, so its fragments can
        // attach.
        val controller = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val main = controller.get()
        passWelcome(main)
        // settle re-evaluates its block until it holds, which the paused looper needs before home
        // appears.
        settle { shown(main).any { it is HomeFragment } }

        // newIntent hands the link to the running activity rather than starting a second one.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("kidsapp://www.brilero.de/secret")).setPackage(app.packageName))
        // peekNextStartedActivity only looks; the next line takes the intent off the queue, so the
        // check further down sees only the restart.
        settle { shadowOf(main).peekNextStartedActivity() != null }
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SecretActivity::class.java.name, opened.component?.className)
        // Built from the very intent MainActivity started, so SecretActivity gets the same extras.
        val secret = Robolectric.buildActivity(SecretActivity::class.java, opened).setup()

        val exit = AppStartRig.exitAskedDuring {
            // Setting isChecked fires the switch's change listener as a user's toggle would.
            secret.get().findViewById<CompoundButton>(R.id.preview_mode)!!.isChecked = true
            // exitAsked turns non-null once the restart broadcast has reached MainActivity's
            // receiver.
            settle { AppStartRig.exitAsked != null }
        }
        assertEquals(0, exit)
        assertEquals(MainActivityBrilero::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        // Compared with true, so a null preview mode fails as well as false.
        assertTrue(Components.get(SharedPreferencesHandler::class.java).isPreviewMode == true)
        // SecretActivity is torn down before the main activity that launched it.
        secret.pause().stop().destroy()
        controller.pause().stop().destroy()
    }
}
