/*
 * Starts the real App against a local backend and checks that each expected component class is in
 * Components, that Koin's global context exists, and that the player session callback returns a
 * token only for a paid session. The token steps move a session through guest, free login and paid
 * login in order, each reusing the UserAccountHandler's current session. Teardown stops the
 * backend and Koin and resets components and databases, because App tests share one Robolectric
 * sandbox.
 */
package de.brilero.vod.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.startup.StepCallback
import de.brilero.vod.ui.startup.step.SetConfigEndpoint
import de.cyletra.vp2gen.config.PlayerSessionCallback
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * App.onCreate registers every component of registerComponents, starts Koin and the player core, and
 * answers the player's token requests with the session's access token for paid users only.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AppStartUpJobTest {

    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        backend.stop()
        // Koin is stopped so that the next App.onCreate can start it again.
        org.koin.core.context.stopKoin()
        // the signed-in session must not reach the next App test of this sandbox
        DataTestRig.resetComponents()
        DataTestRig.resetDatabases()
    }

    @Test
    fun everyComponentIsRegisteredAndThePlayerGetsATokenForPaidUsersOnly() {
        // App tests share their sandbox: what an App before registered must not count
        backend = AppStartRig.startApp(folder) { DataTestRig.resetComponents() }
        // No @Config application is set, so the runner uses the manifest's application, which must
        // be App.
        assertTrue(ApplicationProvider.getApplicationContext<Application>() is App)

        // The private components map is read by reflection; its values are the registered
        // instances, reduced to their simple class names.
        val field = Components::class.java.getDeclaredField("components").apply { isAccessible = true }
        val registered = (field.get(Components) as Map<*, *>).values.map { (it as Component).javaClass.simpleName }.toSet()
        val written = listOf("EventHandlerImpl", "EventCacheImpl", "AnalyticsLogHandler", "AdobeExperiencePlatformHandlerImpl",
            "FirebaseLogHandler", "AppLifecycleTracker", "InternetStateReceiverImp", "SharedPreferencesHandlerImpl",
            "ContentTypeTracker", "RetrofitAdapter", "ConfigHandlerImp", "UserAccountHandlerImpl", "GenresHandlerImpl",
            "RecommendationsHandlerImpl", "ContentHandlerImpl", "EntitlementHandlerImpl", "HighScoreHandlerImpl",
            "CensorUsernameHandlerImpl", "LotteryHandlerImpl", "RadioHandlerBrilero", "VodRoomDatabaseAccessLayer",
            "UserRoomDatabaseAccessLayer", "BrileroProfileManager", "FilterValuesPullImpl", "ConfigUpdateHelper",
            "LegalPageHandlerImpl", "AnalyticsHandlerImpl", "RadioPlaybackStateHelper", "WebChannelHandlerImpl",
            "OblanorHandlerProxy", "AppVersionImpl", "NielsenSdkWrapper", "NielsenMetadataBuilder",
            "TimeMeasurementManagerImpl", "FontStyleistThreeReady", "Translator", "ModuleDataSourceResolverImp",
            "UpdateStepCreator", "AvatarHelperImp", "FirebaseTraceHandler")
        // Filtering for the missing names makes a failure list each absent class, rather than
        // report a bare false.
        assertEquals(emptyList<String>(), written.filter { it !in registered })
        assertNotNull(org.koin.core.context.GlobalContext.getOrNull())

        // The callback comes from the player core's own Koin instance and must be the App itself.
        val callback = PlayerCoreKoinContext.koin.get<PlayerSessionCallback>()
        assertTrue(callback is App)
        // the session as the startup steps make it: config endpoint, remote config, guest session
        SetConfigEndpoint().run(object : StepCallback {
            override fun onCompleted() {}
            override fun onFailed() {}
        })
        DataTestRig.loadRemoteConfig()
        val accounts = Components.get(UserAccountHandler::class.java)
        // The blocking account call goes through offMain instead of running on the test thread;
        // the lambda returns true only to give it a value.
        offMain { accounts.initGuestSession().blockingAwait(); true }
        // For a guest session the player gets null.
        assertNull(runBlocking { callback.onPlayerAccessTokenRequested() })

        // anna is never marked as paid, so she is a free user and the player still gets null.
        offMain { accounts.obtainLoginAccessToken(DataTestRig.signInCode(backend, "anna"), null).blockingGet() }
        assertNull(runBlocking { callback.onPlayerAccessTokenRequested() })

        // paula is marked as paid on the backend before her login, so her new session is paid and
        // the callback returns exactly its access token.
        backend.setPaidUser("paula", true)
        offMain { accounts.obtainLoginAccessToken(DataTestRig.signInCode(backend, "paula"), null).blockingGet() }
        assertEquals(accounts.session!!.accessToken, runBlocking { callback.onPlayerAccessTokenRequested() })
    }
}
