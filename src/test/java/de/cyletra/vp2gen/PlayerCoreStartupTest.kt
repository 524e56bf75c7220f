/*
 * Starts PlayerCoreKoinContext with the Robolectric Application, which the config makes a
 * PlayerTestApp. It then checks that every PlayerApi facade is non-null and that the container
 * resolves the player controller, session provider, analytics controller and start-up use case.
 * Apart from the single identity check, only presence is tested.
 */
package de.cyletra.vp2gen

import androidx.test.core.app.ApplicationProvider
import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.core.player.PlayerController
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.npaw.PlayerNpawAnalyticsController
import de.cyletra.vp2gen.zenvotor.usecase.PlayerZenvotorAppStartInitialisationUseCase
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Start-up: the player's private Koin container, as CbcKoinContext.init starts it, resolves the
 * public API facades and the controllers behind them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class PlayerCoreStartupTest {

    @Test
    fun koinContainerResolvesTheApiAndItsControllers() {
        // init runs first, so that koin and the facades below are read from a started container.
        PlayerCoreKoinContext.init(ApplicationProvider.getApplicationContext())
        val koin = PlayerCoreKoinContext.koin

        assertNotNull(PlayerApi.controls)
        assertNotNull(PlayerApi.plugin)
        assertNotNull(PlayerApi.coreError)
        assertNotNull(PlayerApi.information)
        assertNotNull(PlayerApi.quality)
        assertNotNull(PlayerApi.playlist)
        assertNotNull(PlayerApi.audio)
        assertNotNull(PlayerApi.offline)
        assertNotNull(PlayerApi.advertisement)
        assertNotNull(PlayerApi.configuration)
        // The plugin facade is the one event manager that the player fires into.
        assertSame(koin.get<PluginEventManager>(), PlayerApi.plugin)

        // koin.get throws when a type has no definition, so a missing one fails the test here by
        // exception before assertNotNull is reached.
        assertNotNull(koin.get<PlayerController>())
        assertNotNull(koin.get<PlayerSessionProvider>())
        assertNotNull(koin.get<PlayerNpawAnalyticsController>())
        assertNotNull(koin.get<PlayerZenvotorAppStartInitialisationUseCase>())
    }
}
