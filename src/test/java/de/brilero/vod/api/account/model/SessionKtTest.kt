/*
 * Tests how a Session's login name and the skipAdvertising permission in its JWT payload decide
 * the user type and whether a package list is available. Every session comes from the private
 * builder, which varies only the name and the permission flag.
 */
package de.brilero.vod.api.account.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionKtTest {

    private fun session(userName: String, skipAdvertising: Boolean?): Session {
        // A null flag leaves the payload itself null, so the session carries no permissions at
        // all, unlike false, which is an explicit permission value.
        val payload = skipAdvertising?.let {
            Gson().fromJson("""{"permissions":{"brilero":{"skipAdvertising":$it}}}""", SrtlJWTPayload::class.java)
        }
        return SessionImpl(
            "id", userName, null, emptyMap(), emptyMap(), "school", 6, "school",
            null, null, null, "token", null, payload, null, null, false
        )
    }

    @Test
    fun userTypeFollowsLoginAndTheSkipAdvertisingPermission() {
        assertEquals(UserType.GUEST, session(Session.GUEST_USER_NAME, true).userType)
        // The property, the getter and the top-level function forms are each exercised and must
        // agree.
        assertEquals(UserType.FREE, session(Session.LOGGED_USER_NAME, null).getUserType())
        assertEquals(UserType.FREE, getUserType(session(Session.LOGGED_USER_NAME, false)))
        assertEquals(UserType.PAID, session(Session.LOGGED_USER_NAME, true).userType)
        assertTrue(session(Session.LOGGED_USER_NAME, null).isUserLoggedInFromSession)
        // Called on a null receiver, so the extension must accept null and answer false.
        assertFalse((null as Session?).getIsUserLoggedInFromSession())
    }

    @Test
    fun svodOnlyAssetIsAvailableToPaidUsersOnly() {
        val svodOnly = listOf(S_VOD)

        // S_VOD only: logged in with true gives AVAILABLE, logged in with false gives the
        // free-user result, and a guest gives the guest result.
        assertEquals(AvailablePackagesResult.AVAILABLE, svodOnly.checkAvailablePackages(session(Session.LOGGED_USER_NAME, true)))
        assertEquals(AvailablePackagesResult.NOT_AVAILABLE_FREE_USER, svodOnly.checkAvailablePackages(session(Session.LOGGED_USER_NAME, false)))
        assertEquals(AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER, checkAvailablePackages(svodOnly, session(Session.GUEST_USER_NAME, null)))
        assertEquals(AvailablePackagesResult.AVAILABLE, listOf(F_VOD).checkAvailablePackages(session(Session.GUEST_USER_NAME, null)))
    }
}
