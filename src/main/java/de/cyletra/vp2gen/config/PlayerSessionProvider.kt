/*
 * Keeps one player session in memory and in preferences, and renews its access token through a
 * callback when no session exists or the stored one is near expiry. Every read goes through
 * getSession, which takes the mutex and calls getSessionLocked; that loads the cached or persisted
 * session, asks for a new token if it is outdated, and saves any change through setSessionLocked.
 * setSession writes under the same mutex, so reads and writes never interleave.
 */
package de.cyletra.vp2gen.config

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.model.PlayerSession
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.exception.PlayerException
import de.cyletra.vp2gen.util.nullIfEmpty
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PlayerSessionProvider(
    private val preferences: PlayerPreferences,
    private val playerSessionCallback: PlayerSessionCallback,
    private val timeProvider: PlayerTimeProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    private val sessionMutex = Mutex()
    private var currentSession: PlayerSession? = null
    /**
     * Kotlin's Mutex is not reentrant, so code that already holds the lock must call the Locked
     * helpers instead of the public methods.
     */
    suspend fun setSession(value: PlayerSession?) = sessionMutex.withLock {
        setSessionLocked(value)
    }

    private suspend fun setSessionLocked(value: PlayerSession?) =
        withContext(dispatcher) {
            // A null value is always written through, so clearing the session also clears
            // preferences even when the cache is already null.
            if (value != currentSession || value == null) {
                preferences.setSession(value)
                currentSession = value
            }
        }

    suspend fun accessToken() = getSession()?.accessToken
    internal suspend fun hasAccessToken() =
        getSession()?.accessToken?.isNotEmpty() == true

    private suspend fun getSession(): PlayerSession? =
        withContext(dispatcher) {
            sessionMutex.withLock {
                getSessionLocked()
            }
        }

    private suspend fun getSessionLocked(): PlayerSession? {
        val oldSession = currentSession ?: preferences.getSession()
        // Example: exp 1000 gives 990, so the session counts as outdated once the current time in
        // seconds reaches 990. With no exp the value is 0, and any non-negative time marks the
        // session outdated.
        val safetyInMillis = oldSession?.exp?.let { it - safetyThreshold } ?: 0
        val sessionIsOutDated = oldSession == null || timeProvider.getCurrentTimeInSeconds() >= safetyInMillis

        val newSession = if (sessionIsOutDated) {
            errorReportingProvider.leaveBreadcrumb(
                "PlayerSessionProvider::getSession token outdated."
            )

            val newToken = playerSessionCallback.onPlayerAccessTokenRequested()?.nullIfEmpty()

            // Reporting does not stop the method, which goes on and keeps the old session.
            if (oldSession != null && newToken == null) {
                errorReportingProvider.report(
                    PlayerException(
                        "Providing no token is not allowed if a session is initialised before " +
                            "in the PlayerBuilder build or during the onPlayerAccessTokenRequested callback."
                    )
                )
            }
            // Without a new token the previous session is kept.
            if (newToken == null) {
                errorReportingProvider.leaveBreadcrumb(
                    "PlayerSessionProvider::getSession token renew failed. Client responded with null token."
                )
                oldSession
            } else {
                errorReportingProvider.leaveBreadcrumb(
                    "PlayerSessionProvider::getSession token renewed."
                )
                PlayerSession(accessToken = newToken)
            }
        } else {
            oldSession
        }

        // On the first read, the cache is null and a session loaded from preferences differs from
        // it, so this call fills the cache and writes the session back.
        if (newSession != currentSession) setSessionLocked(newSession)

        return newSession
    }

    companion object {
        // Seconds subtracted from the token expiry so the token is renewed
        // shortly before it actually expires.
        internal const val safetyThreshold = 10L
    }
}
