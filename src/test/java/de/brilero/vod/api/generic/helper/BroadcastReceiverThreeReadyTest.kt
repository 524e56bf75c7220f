/*
 * Starts the whole app against a local backend, sends the restart broadcast, and checks the
 * activity start and the exit call it causes. @Before starts the backend and the app through
 * AppStartRig, the test builds MainActivityBrilero, and @After tears down in reverse order: the
 * activity, then the backend, then Koin.
 */
package de.brilero.vod.api.generic.helper

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.MainActivityBrilero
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import java.security.Permission

/**
 * The restart broadcast that the debug settings send reaches the receiver MainActivity registers: it starts the
 * launcher in a fresh task and ends the process (here the exit is refused, so the test lives on to see it).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class BroadcastReceiverThreeReadyTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var controller: ActivityController<MainActivityBrilero>? = null

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        // The controller is still null if the test failed before building the activity, hence the
        // safe calls.
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        // Koin is stopped so that the next test's app start can start it again.
        org.koin.core.context.stopKoin()
    }

    @Test
    @Suppress("DEPRECATION")
    fun restartUpdateBroadcastRestartsTheApp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        controller = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        // Drains the activity starts made during setup, so the next read of nextStartedActivity
        // sees only the restart.
        while (shadowOf(app).nextStartedActivity != null) Unit

        val exitStatus = mutableListOf<Int>()
        val system = System.getSecurityManager()
        // A replacement security manager makes System.exit observable: checkExit records the
        // status and throws, so the test process survives. checkPermission allows everything else,
        // including restoring the old manager.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitStatus.add(status)
                throw SecurityException("exit($status)")
            }
        })
        try {
            app.sendBroadcast(Intent(BroadcastReceiverThreeReady.RESTART_APP_ACTION))
            // The receiver runs only when the paused main looper is idled; the refused exit
            // surfaces from here as a SecurityException.
            shadowOf(Looper.getMainLooper()).idle()
        } catch (refused: SecurityException) {
        } finally {
            // Restored in finally, so a failure cannot leave later tests with exits refused.
            System.setSecurityManager(system)
        }

        val restart = checkNotNull(shadowOf(app).nextStartedActivity)
        assertEquals(MainActivityBrilero::class.java.name, restart.component?.className)
        // This is a bitwise test, so any other flags set on the intent do not matter.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Exactly one exit was attempted, with status 0.
        assertEquals(listOf(0), exitStatus)
    }
}
