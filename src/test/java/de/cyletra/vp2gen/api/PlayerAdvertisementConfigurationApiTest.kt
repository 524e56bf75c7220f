/*
 * Starts the player core against a local BackendServer and builds a NonLinearAdController from
 * container dependencies. It starts a non-linear ad, then forbids such ads through
 * PlayerApi.advertisement, and checks that both the controller and the shared content state leave
 * the ad. It then sets PREPROD through a PlayerPlayoutConfigurator and reads it back from
 * PlayerApi.configuration, both as the flow's value and as the plain property. The After step
 * stops the server and clears the base-URL property that PlayerOnStream.init sets, so neither
 * outlives the test.
 */
package de.cyletra.vp2gen.api

import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.cyletra.player.core.model.config.PlayerEnvironment
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.api.PlayerOnStream.step
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.ui.PlayerPlayoutConfigurator
import de.cyletra.vp2gen.zenvotor.NonLinearAdController
import kotlinx.coroutines.CoroutineScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Advertisement and configuration (PlayerApi.advertisement, PlayerApi.configuration): a non-linear
 * ad that shows stops once non-linear ads are no longer allowed, and an environment chosen for a
 * playout shows in the environment flow.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the player core keeps its Koin container (with the first test's Application) in static state
@Config(application = PlayerTestApp::class, instrumentedPackages = ["de.cyletra.vp2gen.api.adconfigtest"])
class PlayerAdvertisementConfigurationApiTest {

    /**
     * Started as a field, so each test instance gets its own server, which stopBackend stops.
     */
    private val backend = BackendServer.start(0, null)

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("cyletra.player.base.url")
    }

    @Test
    fun forbiddenNonLinearAdStopsAndEnvironmentShowsInItsFlow() {
        val app = ApplicationProvider.getApplicationContext<PlayerTestApp>()
        PlayerOnStream.init(app, backend)
        val koin = PlayerCoreKoinContext.koin
        // The controller gets a bare FrameLayout as its view and no start listener. Its other
        // dependencies come from the container, so it shares their state with PlayerApi.
        val nonLinearAd = NonLinearAdController(
            coroutineScope = koin.get<CoroutineScope>(),
            context = app,
            remoteConfigProvider = koin.get(),
            adStartNotifyListener = null,
            contentStateController = koin.get(),
            playerView = FrameLayout(app),
            errorReportingProvider = koin.get(),
            nonLinearAdAllowedProvider = koin.get(),
        )
        // call runs the suspending start off the main thread and keeps the main looper running
        // until it completes.
        PlayerOnStream.call { nonLinearAd.handleNonLinearAdStart() }
        assertTrue(PlayerApi.controls.contentStateFlow.value.isNonLinearAdPlaying)

        PlayerApi.advertisement.setAllowNonLinearAd(false)
        // The cut-off is awaited rather than asserted at once: step runs the main looper for up to
        // 10 s until the controller has left the ad. Its Boolean result is ignored, and the
        // asserts below decide.
        step { !nonLinearAd.isInNonlinearAd }
        assertFalse(PlayerApi.advertisement.getIsNonLinearAdAllowed())
        assertFalse(nonLinearAd.isInNonlinearAd)
        assertFalse(PlayerApi.controls.contentStateFlow.value.isNonLinearAdPlaying)

        // PRODUCTION is expected before any playout chooses an environment.
        assertEquals(PlayerEnvironment.PRODUCTION, PlayerApi.configuration.environmentFlow.value)
        // Only the configurator's withEnvironment is called and no playout is started with it, yet
        // both reads below must already show PREPROD.
        PlayerPlayoutConfigurator().withEnvironment(PlayerEnvironment.PREPROD)
        assertEquals(PlayerEnvironment.PREPROD, PlayerApi.configuration.environmentFlow.value)
        assertEquals(PlayerEnvironment.PREPROD, PlayerApi.configuration.environment)
    }
}
