/*
 * Checks that PlayerSessionProvider gets its access token from the PlayerSessionCallback, which
 * here is the PlayerTestApp. It keeps the token while the JWT's exp lies in the future and asks
 * the app again once it has passed. The test builds unsigned JWTs with a chosen exp and counts the
 * app's token requests.
 */
package de.cyletra.vp2gen.config

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Session check: the access token comes from the app's PlayerSessionCallback, is kept while its
 * JWT is valid and is requested anew once it has expired.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class PlayerSessionProviderTest {

    /**
     * Header and payload are base64url without padding or line breaks, as JWT segments are. Only
     * the payload's exp changes between calls, and the third segment is fixed text.
     */
    private fun jwt(expSeconds: Long): String {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val header = Base64.encodeToString("""{"alg":"none"}""".toByteArray(), flags)
        val payload = Base64.encodeToString("""{"exp":$expSeconds}""".toByteArray(), flags)
        return "$header.$payload.sig"
    }

    @Test
    fun tokenIsRefreshedThroughTheAppCallbackOnlyWhenExpired() = runBlocking {
        PlayerCoreKoinContext.init(ApplicationProvider.getApplicationContext())
        // The Application the container was built with is the callback the provider asks.
        val app = PlayerCoreKoinContext.koin.get<PlayerSessionCallback>() as PlayerTestApp
        // Request counts are compared against this starting value, not against zero.
        val requestsBefore = app.tokenRequests
        val provider = PlayerCoreKoinContext.koin.get<PlayerSessionProvider>()
        // With no session, the first accessToken() asks the app and the second returns the kept
        // token, so two calls raise the count by one.
        provider.setSession(null)
        val now = System.currentTimeMillis() / 1000

        val valid = jwt(now + 3600)
        app.token = valid
        assertEquals(valid, provider.accessToken())
        assertEquals(valid, provider.accessToken())
        assertEquals(requestsBefore + 1, app.tokenRequests)

        // An exp 10 s in the past makes the stored token expired, so the next call asks the app
        // again and the count reaches requestsBefore + 2.
        provider.setSession(de.cyletra.vp2gen.config.model.PlayerSession(jwt(now - 10)))
        val renewed = jwt(now + 7200)
        app.token = renewed
        assertEquals(renewed, provider.accessToken())
        assertEquals(requestsBefore + 2, app.tokenRequests)
    }
}
