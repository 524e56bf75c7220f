package de.cyletra.vp2gen

import androidx.test.core.app.ApplicationProvider
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.model.UserPermissions
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.meta.PlayerClient
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.plugin.base.Plugin
import android.os.Looper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Plugin bus: the event manager delivers fired events to the plugins scheduled for them, once
 * for a plugin scheduled without repeat and on every event for one scheduled with repeat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class PluginEventManagerTest {

    private class CountingPlugin(override val name: String) : Plugin() {
        val received = mutableListOf<PlayerEvent>()

        override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
            received += event
        }
    }

    @Before
    fun setUp() {
        PlayerCoreKoinContext.init(ApplicationProvider.getApplicationContext())
        // The manager reads the remote config of the playout's client on every event.
        PlayerCoreKoinContext.koin.get<PlayerConfigProvider>().setPlayerConfig(
            PlayerConfig(
                personalisationId = null,
                userPermissions = UserPermissions(isLanguageSelectionAllowed = true),
                client = PlayerClient("test", "Test"),
                userAgentAppName = "test",
            )
        )
    }

    @Test
    fun firedEventsReachScheduledPlugins() = runBlocking {
        val manager = PlayerApi.plugin as PluginEventManager
        val once = CountingPlugin("once")
        val always = CountingPlugin("always")
        val other = CountingPlugin("other")
        manager.schedule(once, setOf(PlayClicked::class), repeat = false)
        manager.schedule(always, setOf(PlayClicked::class), repeat = true)
        manager.schedule(other, setOf(PauseClicked::class))
        // Registration is launched on the IO dispatcher.
        waitFor { manager.registeredPlugins.size >= 3 }

        manager.fireEvent(PlayClicked).awaitOnMainLooper()
        manager.fireEvent(PlayClicked).awaitOnMainLooper()

        assertEquals(1, once.received.size)
        assertEquals(listOf<PlayerEvent>(PlayClicked, PlayClicked), always.received)
        assertEquals(0, other.received.size)
    }

    private suspend fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            delay(20)
        }
    }

    /** The manager runs plugins on the main dispatcher: the test's main looper is run until done. */
    private fun Job.awaitOnMainLooper() {
        repeat(500) {
            if (isCompleted) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
