/*
 * Builds PlayerNpawAnalyticsController directly, with most dependencies from Koin, a remote config
 * provider whose answer the test swaps, and a plugin factory on Dispatchers.Unconfined. With a
 * default RemoteConfig, attachPlayer leaves videoAdapter null. With NPAW enabled and an account
 * code, the adapter's options carry the given user id and the id and title of the item at index 0.
 * detachPlayer then clears the adapter again.
 */
package de.cyletra.vp2gen.npaw

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.config.model.NpawRemoteConfig
import de.cyletra.vp2gen.config.model.UserPermissions
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.PlayerClient
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.npaw.model.PlayerNpawConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * NPAW analytics: attached only when the remote config enables it with an account code, with the
 * app's user and the played item's content data, and detached again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class PlayerNpawAnalyticsControllerTest {

    /**
     * getRemoteConfig returns whatever config holds at the moment of the call, so the second
     * attachPlayer sees the enabled config without a new provider.
     */
    private class FixedRemoteConfig(var config: RemoteConfig) : PlayerRemoteConfigProvider {
        override suspend fun getRemoteConfig(): RemoteConfig = config
        override fun getUrl(client: PlayerClient): String = ""
    }

    @Test
    fun attachesOnlyWhenEnabledRemotely() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        PlayerCoreKoinContext.init(app)
        val koin = PlayerCoreKoinContext.koin
        koin.get<de.cyletra.vp2gen.config.PlayerConfigProvider>().setPlayerConfig(
            PlayerConfig(
                personalisationId = null,
                userPermissions = UserPermissions(isLanguageSelectionAllowed = true),
                client = PlayerClient("test", "Test"),
                userAgentAppName = "test",
            )
        )
        val remoteConfig = FixedRemoteConfig(RemoteConfig())
        // Dispatchers.Unconfined starts coroutines in the calling thread up to their first
        // suspension instead of posting them to another thread.
        val controller = PlayerNpawAnalyticsController(
            context = app,
            playerSettingsProvider = koin.get(),
            playerRemoteConfigProvider = remoteConfig,
            errorReportingProvider = koin.get(),
            coroutineScope = koin.get(),
            playerVideoConfigProvider = koin.get(),
            videoPlayerUtils = koin.get(),
            playerNpawPluginFactory = PlayerNpawPluginFactory(app, Dispatchers.Unconfined),
            deviceDetection = koin.get(),
        )
        // A single item without manifests; the index 0 passed below selects it.
        val videoConfigs = listOf(VideoConfig(meta = Meta(id = "c1", title = "Episode 1")))

        // The player argument is null: only the adapter's presence and options are checked, not a
        // running player.
        controller.attachPlayer(null, PlayerNpawConfig(userId = "u1"), false, videoConfigs, 0)
        assertNull(controller.videoAdapter)

        remoteConfig.config = RemoteConfig(npawAnalytics = NpawRemoteConfig(enable = true, accountCode = "acc"))
        controller.attachPlayer(null, PlayerNpawConfig(userId = "u1"), false, videoConfigs, 0)
        // Safe calls make a missing adapter fail at the assertions below with null, not with an
        // exception.
        val options = controller.videoAdapter?.options
        assertEquals("u1", options?.userName)
        assertEquals("c1", options?.contentId)
        assertEquals("Episode 1", options?.contentTitle)

        // After detaching, the adapter is null again, as before the enabled attach.
        controller.detachPlayer()
        assertNull(controller.videoAdapter)
    }
}
