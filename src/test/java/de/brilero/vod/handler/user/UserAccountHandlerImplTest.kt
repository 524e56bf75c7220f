/*
 * Tests UserAccountHandlerImpl against a local BackendServer, with the user Room database
 * registered before the handler. setUp starts and registers the server, loads the remote config,
 * registers both components, and gets the handler back through its interface. Each test first
 * creates a guest session. The tests then sign in by exchanging a code from the server for tokens,
 * and check the stored guest session, the free and paid status strings, the refresh of an expired
 * access token, and a logout that keeps the session id while the server refuses the old refresh
 * token.
 */
package de.brilero.vod.handler.user

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.account.UserAccountProxyImpl
import de.brilero.de.data3ready.room.UserAccountCacheImpl
import de.brilero.de.data3ready.room.UserRoomDatabaseAccessLayer
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserAccountHandlerImplTest {

    @get:Rule
    val temp = TemporaryFolder()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendServer
    /**
     * Typed as the interface so the tests go through the same lookup other components use.
     */
    private lateinit var handler: UserAccountHandler

    @Before
    fun setUp() {
        backend = BackendServer.start(0, temp.newFolder())
        backend.useAsHttpProxy()
        DataTestRig.registerServices(app, backend.configUrl(false))
        DataTestRig.loadRemoteConfig()
        // Registered before the handler, which stores sessions through UserAccountCacheImpl.
        Components.register(UserRoomDatabaseAccessLayer(app))
        Components.register(UserAccountHandlerImpl(UserAccountProxyImpl(), UserAccountCacheImpl()))
        handler = Components.get(UserAccountHandler::class.java)!!
    }

    @After
    fun tearDown() {
        backend.stop()
        DataTestRig.clearProxy()
    }

    /**
     * Gets a sign-in code for the given user from the server and exchanges it through the handler,
     * waiting for the result.
     */
    private fun signIn(user: String) = offMain { handler.obtainLoginAccessToken(DataTestRig.signInCode(backend, user), null).blockingGet() }

    @Test
    fun guestSessionIsStoredAndReadBackFromTheUserDatabase() {
        offMain { handler.initGuestSession().blockingAwait(); true }

        assertEquals("guest", handler.getUserStatus())
        // A new cache instance has no session until it loads one from the database, so the values
        // below prove the session was written there.
        val stored = UserAccountCacheImpl()
        offMain { stored.loadSessionFromDb(); true }
        assertEquals("guest", stored.currentSession!!.userName)
        assertEquals(handler.session!!.sessionId, stored.currentSession!!.sessionId)
    }

    @Test
    fun signInCodeIsExchangedForTokensAndTheStatusFollowsThePaidPermission() {
        offMain { handler.initGuestSession().blockingAwait(); true }

        signIn("anna")
        // An ordinary signed-in user gets the free status string, and isUserLoggedIn must now be
        // true.
        assertEquals("RTL+ account:free", handler.getUserStatus())
        assertTrue(offMain { handler.isUserLoggedIn().blockingGet() })

        backend.setPaidUser("paula", true)
        // The paid flag is set on the server first, so the second sign-in receives paid
        // permissions and the status switches to the pay form.
        signIn("paula")
        assertEquals("RTL+ account:pay", handler.getUserStatus())
    }

    @Test
    fun expiredAccessTokenIsRefreshedOnTheNextSessionCheck() {
        offMain { handler.initGuestSession().blockingAwait(); true }
        signIn("anna")
        val session = handler.session!!
        val oldToken = session.accessToken
        // Setting the expiry to 0 ms puts it far in the past, so the next session check has to
        // refresh the token.
        session.accessTokenExpiresDate = 0L

        val checked = offMain { handler.checkedSession.blockingGet() }

        assertNotEquals(oldToken, checked.accessToken)
        // The new expiry must lie in the future, which shows that new tokens were stored and not
        // just the old ones kept.
        assertTrue(checked.accessTokenExpiresDate!! > System.currentTimeMillis())
        assertEquals("logged", checked.userName)
    }

    @Test
    fun logoutRevokesTheSessionAndLeavesAGuestThatKeepsTheSessionId() {
        offMain { handler.initGuestSession().blockingAwait(); true }
        signIn("anna")
        // Both values are copied before logout, because the session object is changed by the
        // logout.
        val refreshToken = handler.session!!.refreshToken!!
        val sessionId = handler.session!!.sessionId

        offMain { handler.logout().blockingAwait(); true }

        assertEquals("guest", handler.getUserStatus())
        assertEquals(sessionId, handler.session!!.sessionId)
        // the server no longer knows the session: its refresh token is refused
        assertEquals(null, offMain { java.util.Optional.ofNullable(UserAccountProxyImpl().refreshAccessToken(refreshToken)) }.orElse(null))
    }
}
