/*
 * Checks that EntitlementHandlerImpl refuses a paid-only episode to a guest and grants it, with
 * player data, after a paid user signs in. Setup order matters: the server is started and used as
 * HTTP proxy, services are registered, and the user database and account handler go into
 * Components before the remote config load. The guest session is then created, the first check
 * must fail, the server marks the user as paid, a sign-in exchanges a code for tokens, and the
 * same check now succeeds. Both checks use the same handler instance and video variant code, so
 * only the session differs between them.
 */
package de.brilero.vod.handler

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.account.UserAccountProxyImpl
import de.brilero.de.data3ready.room.UserAccountCacheImpl
import de.brilero.de.data3ready.room.UserRoomDatabaseAccessLayer
import de.brilero.de.data3ready.vod.proxy.EntitlementProxyImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.vod.EntitlementBodyContentVariantCode
import de.brilero.vod.handler.user.UserAccountHandlerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A paid-only episode: refused to a guest, entitled with its player data once a paid user signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntitlementHandlerImplTest {

    @get:Rule
    val temp = TemporaryFolder()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        backend.stop()
        DataTestRig.clearProxy()
    }

    @Test
    fun paidOnlyEpisodeIsEntitledForPaidUsersOnly() {
        backend = BackendServer.start(0, temp.newFolder())
        // Routes the data layer's HTTP traffic through the local server for the rest of the test.
        backend.useAsHttpProxy()
        DataTestRig.registerServices(app, backend.configUrl(false))
        // registered before the first request, as in App: the shared client's HttpInterceptor reads its session
        Components.register(UserRoomDatabaseAccessLayer(app))
        val accounts = UserAccountHandlerImpl(UserAccountProxyImpl(), UserAccountCacheImpl())
        // Registered as a component so that other parts reading the session from Components find
        // this handler.
        Components.register(accounts)
        DataTestRig.loadRemoteConfig()
        // The trailing true gives the block a value to return after blockingAwait.
        offMain { accounts.initGuestSession().blockingAwait(); true }
        val entitlement = EntitlementHandlerImpl(EntitlementProxyImpl())
        val video = EntitlementBodyContentVariantCode.getContentVariantCode(false, false)

        // await() waits for the check to finish and errors() collects its failures without
        // throwing, so the refusal can be inspected.
        val refused = offMain { entitlement.checkPlaybackEntitlement("e3", video).test().await().errors() }
        // The error list is the assertion message, and single() also requires that exactly one
        // error was reported.
        assertTrue(refused.toString(), refused.single() is BackendException)

        // The paid flag must be set before sign-in, because the tokens issued at sign-in are the
        // ones the second check uses.
        backend.setPaidUser("paula", true)
        offMain { accounts.obtainLoginAccessToken(DataTestRig.signInCode(backend, "paula"), null).blockingGet() }
        val entitled = offMain { entitlement.checkPlaybackEntitlement("e3", video).blockingGet() }
        // Both the list and its entries are nullable, and exactly one entry, for the requested
        // episode, is expected.
        assertEquals(listOf("e3"), entitled.playerData!!.map { it!!.identifier })
    }
}
