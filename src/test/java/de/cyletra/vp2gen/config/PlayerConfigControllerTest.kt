package de.cyletra.vp2gen.config

import androidx.test.core.app.ApplicationProvider
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.config.model.UserPermissions
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.meta.PlayerClient
import de.cyletra.vp2gen.model.meta.PlayerConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The player config of the last playout is stored and read back after a restart, so error reports
 * and downloads before the next playout still know their client.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class PlayerConfigControllerTest {

    @Test
    fun playerConfigIsKeptAcrossRestarts() {
        PlayerCoreKoinContext.init(ApplicationProvider.getApplicationContext())
        val koin = PlayerCoreKoinContext.koin
        val config = PlayerConfig(
            personalisationId = null,
            userPermissions = UserPermissions(isLanguageSelectionAllowed = true),
            client = PlayerClient("test", "Test"),
            userAgentAppName = "test",
        )
        koin.get<PlayerConfigProvider>().setPlayerConfig(config)

        val restarted = PlayerConfigController(koin.get<PlayerPreferences>())
        assertEquals(config, restarted.getPlayerConfig())
    }
}
