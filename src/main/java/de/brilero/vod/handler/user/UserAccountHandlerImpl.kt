/*
 * Manages the user's login session on top of a session cache and a remote account proxy. It hands
 * out a usable session, refreshes expiring tokens, stores new token data and falls back to a guest
 * session. Session requests go through checkedSession, which loads the session from the database
 * when memory is empty and checks token validity. When needed it refreshes the access token with
 * retries and jittered delays; on failure it runs the registered invalid-session callback or
 * logout before returning a guest or stored session. Token responses from login or refresh are
 * decoded into JWT payloads, expiry times are derived from them and the session is written back.
 * Logout tries to revoke the id token a few times, then replaces the session with a guest one that
 * keeps the old session id and age settings.
 */
package de.brilero.vod.handler.user

import de.brilero.de.data3ready.vod.retrofit.IgnoreGuestUserException
import de.brilero.de.data3ready.vod.retrofit.InvalidGrantException
import de.brilero.de.data3ready.vod.retrofit.NullResponseException
import de.brilero.de.data3ready.vod.retrofit.RefreshTokenException
import de.brilero.de.data3ready.vod.retrofit.SessionNotValidException
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.UserAccountProxy
import de.brilero.vod.api.account.UserSessionAdobeTargetProvider
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.SessionImpl
import de.brilero.vod.api.account.model.SessionNotValidCallback
import de.brilero.vod.api.account.model.SrtlAuthenticationResponse
import de.brilero.vod.api.account.model.SrtlJWTPayload
import de.brilero.vod.api.account.model.UserAccountCache
import de.brilero.vod.api.account.model.UserProfileType
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.account.model.needRepeatRequest
import de.brilero.vod.api.account.model.sessionUnauthorized
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.utils.getJWTPayload
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * State lives in userAccountCache and the callback field. The returned Rx sources do their
 * blocking cache and proxy work only when subscribed, on the subscriber's thread. The exception is
 * checkedSession, which moves the validity check and the later session read onto the io scheduler.
 */
class UserAccountHandlerImpl(
    private val userAccountProxy: UserAccountProxy,
    private val userAccountCache: UserAccountCache
) : UserAccountHandler {

    /**
     * Optional handler for an invalid session; when it is null, checkedSession and
     * forceRefreshAccessToken run logout instead. It can be replaced at any time by
     * updateSessionNotValidCallback, so each failure uses whatever is set at that moment.
     */
    private var sessionNotValidCallback: SessionNotValidCallback? = null

    /**
     * getCheckedSession returns only what this gateway yields. The gateway is built with this
     * handler, whose internal members such as checkedSession and getFallbackGuestSession are
     * visible to it.
     */
    private val gateway = SessionGateway(this)

    override fun updateSessionNotValidCallback(sessionNotValidCallback: SessionNotValidCallback?) {
        this.sessionNotValidCallback = sessionNotValidCallback
    }

    override fun getCheckedSession(): Single<Session> {
        return gateway.getSession()
    }

    internal fun checkedSession(): Single<Session> {
        // Builds the session in three steps. First it reads the in-memory session or loads it from
        // the database, falling back to a guest session. Then it checks or refreshes the tokens.
        // Finally it reads the cache again, so a refreshed or replaced session is returned.
        return Single.create<Session> { emitter ->
            Log.d("HANDLE_TOKEN_CHECK", "$TAG: Call checkedSession()")

            // The database is consulted only when nothing is in memory; an in-memory session is
            // never reloaded here.
            if (userAccountCache.currentSession == null) {
                userAccountCache.loadSessionFromDb()
            }

            val session = userAccountCache.currentSession
            if (session != null) {
                emitter.onSuccess(session)
            } else {
                emitter.onSuccess(guestSession(TOKEN))
            }
        }.flatMap { cachedSession ->
            checkAuthenticationTokenValidity()
                .subscribeOn(Schedulers.io())
                .andThen(
                    Single.create<Session> { emitter ->
                        val updatedSession: Session? = userAccountCache.currentSession
                        // The cache is read again rather than reusing the first session, because a
                        // refresh rewrites the current session and a logout replaces it with a
                        // guest session. If it is still null, a new guest session is built and is
                        // not persisted.
                        if (updatedSession != null) {
                            emitter.onSuccess(updatedSession)
                        } else {
                            emitter.onSuccess(guestSession(TOKEN))
                        }
                    }.subscribeOn(Schedulers.io())
                )
        }.onErrorResumeNext { e: Throwable ->
            if (e is SessionNotValidException || e is RefreshTokenException) {
                // Only SessionNotValidException and RefreshTokenException end the session: the
                // callback's Completable runs first, or logout when no callback is set, and then
                // the fallback session is emitted. If the callback or logout itself fails, andThen
                // passes that error on.
                sessionNotValidCallback?.execute()?.andThen(getFallbackGuestSession())
                    ?: logout().andThen(
                        getFallbackGuestSession()
                    )
            } else {
                // Any other error, such as InvalidGrantException or NullResponseException after
                // the refresh retries, keeps the stored session when it is not anonymous, so the
                // user stays logged in.
                getFallbackGuestSession()
            }
        }
    }

    /**
     * Unlike checkedSession, this never checks tokens. It returns the stored session only when
     * isAnonymous() is false, and otherwise a new guest session that is not written to the cache.
     */
    internal fun getFallbackGuestSession(): Single<Session> {
        return Single.create<Session> { emitter ->
            if (userAccountCache.currentSession == null) {
                userAccountCache.loadSessionFromDb()
            }

            val session = userAccountCache.currentSession
            if (session != null) {
                if (session.isAnonymous() == false) {
                    emitter.onSuccess(session)
                } else {
                    val guestSession = guestSession(TOKEN)
                    emitter.onSuccess(guestSession)
                }
            } else {
                val guestSession = guestSession(TOKEN)
                emitter.onSuccess(guestSession)
            }
        }
    }

    private fun checkAuthenticationTokenValidity(): Completable {
        // Uses the in-memory session without loading from the database; when it is null, the guest
        // session counts as anonymous and the check completes at once.
        return Single.fromCallable {
            userAccountCache.currentSession ?: guestSession(TOKEN)
        }.flatMapCompletable { session ->
            when {
                // Branch order matters. Anonymous sessions and valid access tokens need nothing;
                // next a missing refresh token logs out; next an expired refresh token fails. Only
                // a present and valid refresh token reaches the network refresh.
                session.isAnonymous() || session.accessTokenIsValid() -> {
                    Log.d("HANDLE_TOKEN_CHECK", "Access token is valid...")
                    Completable.complete()
                }

                session.refreshToken == null -> {
                    Log.d("HANDLE_TOKEN_CHECK", "RefreshToken is null: Call logout()")
                    // logout completes normally, so checkedSession then returns the guest session
                    // that logout stored instead of taking the error path.
                    logout()
                }

                !session.refreshTokenIsValid() -> {
                    Log.d(
                        "HANDLE_TOKEN_CHECK",
                        "RefreshToken is not valid throwing SessionNotValidException..."
                    )
                    // Thrown inside flatMapCompletable, this becomes an error of the returned
                    // Completable, which checkedSession routes to the callback or logout.
                    throw SessionNotValidException("RefreshToken is not valid: Call logout()!!!")
                }

                else -> {
                    session.refreshToken?.let { token ->
                        Log.d(
                            "HANDLE_TOKEN_CHECK",
                            "Access is not valid: Call refreshAccessTokenWithBackoff()"
                        )
                        // Errors left after the backoff retries propagate to the caller of this
                        // Completable unchanged.
                        refreshAccessTokenWithBackoff(token)
                    } ?: run {
                        Log.d(
                            "HANDLE_TOKEN_CHECK",
                            "RefreshToken unexpectedly null in else branch: Call logout()"
                        )
                        logout()
                    }
                }
            }
        }
    }


    /**
     * Does nothing when a session is already in memory, without checking the database. Otherwise
     * all stored sessions are deleted before the guest session is persisted.
     */
    override fun initGuestSession(): Completable = Completable.fromAction {
        if (userAccountCache.currentSession == null) {
            val guestSession = guestSession(TOKEN)
            Log.w(TAG, "guestLogin() - deleteAllSessions and persistSession(guestSession)")
            userAccountCache.deleteAllSessions()
            userAccountCache.persistSession(guestSession)
        }
    }

    /**
     * Never returns null: without an in-memory session it returns a new guest session that is not
     * stored.
     */
    override fun getFallbackSession(): Session {
        return getSession() ?: guestSession(TOKEN)
    }

    /**
     * Positional SessionImpl arguments. "brilero", 6 and "preschool,school" match
     * getXAgeRange(false), getAge(false) and getTargetAgeRange("brilero").
     */
    private fun guestSession(sessionId: String) = SessionImpl(
        sessionId,
        "guest",
        UserProfileType.UNDEFINED.toString(),
        UserSessionAdobeTargetProvider.getOriginalTargetMap(
            mapOf("defaultContent" to "defaultContent")
        ),
        UserSessionAdobeTargetProvider.getOverrideTargetMap(emptyMap()),
        "brilero",
        6,
        "preschool,school",
        "",
        0L,
        null,
        "",
        0L,
        null,
        "",
        null,
        false
    )

    override fun getSession(): Session? = userAccountCache.currentSession

    /**
     * Both target-map updates are no-ops when no session is in memory, since the database is not
     * consulted. The session object is changed in place before updateSession writes it.
     */
    override fun updateAdobeTargets(adobeTargets: Map<String, String>) =
        Completable.fromAction {

            userAccountCache.currentSession?.let { session ->
                session.adobeTargets = adobeTargets
                userAccountCache.updateSession(session)
            }
        }

    override fun updateAdobeTargetsOverridden(adobeTargetOverridden: Map<String, String>) =
        Completable.fromAction {
            userAccountCache.currentSession?.let { session ->
                session.adobeTargetsOverridden = adobeTargetOverridden
                userAccountCache.updateSession(session)
            }
        }

    /**
     * Writes token data only when a session is in memory and the response carries both an access
     * and a refresh token. Otherwise nothing is stored, yet refreshAccessToken still returns the
     * response and obtainLoginAccessToken still emits success.
     */
    private fun persistSRTLAccessTokenData(authenticationResponse: SrtlAuthenticationResponse) {
        userAccountCache.currentSession?.let { session ->

            if (authenticationResponse.refreshToken != null &&
                authenticationResponse.accessToken != null
            ) {
                authenticationResponse.accessToken?.let {
                    // If decoding fails, the old payload stays on the session, so the expiry and
                    // sid used below come from the previous token.
                    val accessTokenPayload: SrtlJWTPayload? = getJWTPayload(it)
                    if (accessTokenPayload != null) {
                        Log.v(
                            TAG,
                            "accessToken SVODUser = ${accessTokenPayload.permissions?.brilero?.skipAdvertising == true}, JWTPayload = $accessTokenPayload"
                        )

                        session.accessTokenPayload = accessTokenPayload
                    } else {
                        Log.e(TAG, "accessToken getJWTPayload failed")
                    }
                }

                authenticationResponse.refreshToken?.let {
                    val refreshTokenPayload: SrtlJWTPayload? = getJWTPayload(it)
                    if (refreshTokenPayload != null) {
                        Log.v(TAG, "refreshToken JWTPayload = $refreshTokenPayload")

                        session.refreshTokenPayload = refreshTokenPayload
                    } else {
                        Log.e(TAG, "refreshToken getJWTPayload failed")
                    }
                }

                // A response without an idToken keeps the stored id token and its payload.
                authenticationResponse.idToken?.let {
                    val idTokenPayload: SrtlJWTPayload? = getJWTPayload(it)
                    if (idTokenPayload != null) {
                        Log.v(TAG, "idTokenPayload JWTPayload = $idTokenPayload")

                        session.idTokenPayload = idTokenPayload
                    } else {
                        Log.e(TAG, "refreshToken getJWTPayload failed")
                    }
                }

                // The sid from the access-token payload becomes the session id, falling back to
                // TOKEN. userName "logged" is the marker that isUserLoggedIn and getUserStatus
                // test.
                session.sessionId = session.accessTokenPayload?.sid ?: TOKEN
                session.userName = "logged"
                session.refreshToken = authenticationResponse.refreshToken
                session.accessToken = authenticationResponse.accessToken
                session.idToken = authenticationResponse.idToken ?: session.idToken
                // JWT exp is in seconds and is stored as milliseconds: exp 3600 gives 3 600 000. A
                // missing payload or exp gives 0.
                session.accessTokenExpiresDate = TimeUnit.SECONDS.toMillis(
                    session.accessTokenPayload?.exp ?: 0L
                )
                // The refresh expiry is chosen in order: exp null uses the fallback, exp 0 uses
                // the fallback, otherwise exp in seconds is converted to milliseconds.
                session.refreshTokenExpiresDate = if (session.refreshTokenPayload?.exp != null) {
                    if (session.refreshTokenPayload?.exp == 0L) {
                        getRefreshTokenExpiresDateFallback()
                    } else {
                        session.refreshTokenPayload?.exp?.let {
                            TimeUnit.SECONDS.toMillis(it)
                        } ?: getRefreshTokenExpiresDateFallback()
                    }
                } else {
                    getRefreshTokenExpiresDateFallback()
                }

                Log.w(TAG, "persistSRTLAccessTokenData -> deleteAllSessions")
                // Clearing all sessions and then persisting one is the same order that
                // initGuestSession and persistGuestSession use.
                userAccountCache.deleteAllSessions()

                userAccountCache.persistSession(session)

                Log.d(
                    TAG,
                    "persistSRTLAccessTokenData updatedSession.refreshToken present = ${userAccountCache.currentSession?.refreshToken != null}"
                )
            }
        }
    }

    /*
     * In case that refreshTokenExpire value is missing or 0 -> we are creating default fallback value
     * with 1y expire date in future
     */
    private fun getRefreshTokenExpiresDateFallback(): Long {
        // Computed from the wall clock at each call: 365 × 86 400 000 = 31 536 000 000 ms ahead,
        // so the date moves forward each time such tokens are persisted.
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365L)
    }

    override fun isUserLoggedIn(): Single<Boolean> =
        Single.create { emitter ->
            if (userAccountCache.currentSession == null) {
                // A session that is still null yields false, since Kotlin's nullable String equals
                // returns false when the receiver is null and the argument is not.
                userAccountCache.loadSessionFromDb()
            }
            emitter.onSuccess(userAccountCache.currentSession?.userName.equals("logged"))
        }

    /**
     * With a session in memory, only its id changes in place. Without one, a guest session with
     * this id is persisted; the database is not loaded first.
     */
    override fun updateSessionId(sessionId: String) {
        val session = userAccountCache.currentSession

        if (session != null) {
            session.sessionId = sessionId
            userAccountCache.updateSession(session)
        } else {
            persistGuestSession(sessionId)
        }
    }

    /**
     * Carries targetAgeRange, xAgeRange and xAge over from the current session, so age settings
     * survive logout, while all other fields take the guest defaults. The inequality checks only
     * skip equal values, so the result is the same as copying.
     */
    private fun persistGuestSession(sessionId: String) {
        val session = getSession()
        val guestSession = guestSession(sessionId)
        session?.let { sess ->
            if (sess.targetAgeRange != guestSession.targetAgeRange)
                guestSession.targetAgeRange = sess.targetAgeRange

            if (sess.xAgeRange != guestSession.xAgeRange)
                guestSession.xAgeRange = sess.xAgeRange

            if (sess.xAge != guestSession.xAge)
                guestSession.xAge = sess.xAge
        }

        Log.d(TAG, "persistGuestSession($sessionId) -> deleteAllSessions")
        userAccountCache.deleteAllSessions()
        userAccountCache.persistSession(guestSession)
    }

    override fun forceRefreshAccessToken(): Completable {
        // Errors in this chain: guests get IgnoreGuestUserException, and a missing or expired
        // refresh token gets SessionNotValidException. Refresh failures arrive after the backoff
        // retries, and all of them are sorted in onErrorResumeNext.
        return isUserLoggedIn()
            .flatMap { isLoggedIn ->
                if (!isLoggedIn) {
                    Single.error<Session>(IgnoreGuestUserException())
                } else {
                    // Retrieve the current session from cache or fallback to DB
                    if (userAccountCache.currentSession == null) {
                        userAccountCache.loadSessionFromDb()
                    }

                    // isUserLoggedIn already loads from the database when memory is empty. A null
                    // session here becomes a plain Exception, which the else branch passes on
                    // without a logout.
                    val session = userAccountCache.currentSession
                        ?: return@flatMap Single.error<Session>(Exception("Session is null even though user is logged in"))

                    Single.just(session)
                }
            }
            .flatMapCompletable { session ->
                val refreshToken = session.refreshToken
                    ?: throw SessionNotValidException("Refresh token is null")
                if (!session.refreshTokenIsValid()) {
                    throw SessionNotValidException("Refresh token is not valid / expired")
                }

                refreshAccessTokenWithBackoff(refreshToken)
            }
            .onErrorResumeNext { t ->
                when (t) {
                    is IgnoreGuestUserException -> {
                        Log.v(TAG, "Forced token refresh ignored for guest users")
                        // The guest error is passed on, not swallowed, so callers receive
                        // IgnoreGuestUserException as a failure.
                        return@onErrorResumeNext Completable.error(t)
                    }

                    is SessionNotValidException, is RefreshTokenException, is NullResponseException, is InvalidGrantException -> {
                        // Session is invalid - try sessionNotValidCallback first, then fall back to logout
                        if (sessionNotValidCallback != null) {
                            // Unlike checkedSession, which reacts only to SessionNotValidException
                            // and RefreshTokenException, this also ends the session on
                            // NullResponseException and InvalidGrantException. With a callback
                            // set, only the callback runs; logout is used when execute() yields
                            // null or no callback is set.
                            Log.e(
                                TAG,
                                "Forced token refresh failed: executing sessionNotValidCallback (force logout) due to ${t.message}"
                            )
                            // Use the sessionNotValidCallback instead of direct logout
                            return@onErrorResumeNext sessionNotValidCallback?.execute()
                                ?: run {
                                    Log.w(
                                        TAG,
                                        "Forced token refresh failed: logging out due to ${t.message}"
                                    )
                                    logout()
                                }
                        } else {
                            Log.w(
                                TAG,
                                "Forced token refresh failed: logging out due to ${t.message}"
                            )
                            // Fallback to direct logout if no sessionNotValidCallback available
                            logout()
                        }
                    }

                    else -> {
                        // Any other error, including the null-session Exception above, is returned
                        // as is, and the session stays untouched.
                        Log.e(TAG, "Unexpected error during forced token refresh: ${t.message}")
                        // For unexpected errors, let them bubble up but don't force logout
                        Completable.error(t)
                    }
                }
            }
    }

    /**
     * Blocking call on the caller's thread: it reads the refresh token, loading from the database
     * if needed, and discards the response. Failures are thrown as one of the four exception types
     * mapped below, and an absent token is passed to the proxy as an empty string.
     */
    override fun refreshAccessToken() {
        val refreshToken = getRefreshTokenFromDB()
        refreshAccessToken(refreshToken)
    }

    /**
     * Success needs a non-null response with a null error, after which the tokens are persisted.
     * The failure branches are checked in order: repeat or unauthorized flags, then a null
     * response, then any other error.
     */
    @Throws(Exception::class)
    private fun refreshAccessToken(refreshToken: String): SrtlAuthenticationResponse {
        try {
            val response = userAccountProxy.refreshAccessToken(refreshToken)

            if (response != null && response.error == null) {
                persistSRTLAccessTokenData(response)
                return response
            } else if (response?.needRepeatRequest == true || response?.sessionUnauthorized == true) {
                Log.w(TAG, "REFRESH_ACCESS_TOKEN failed ... ${response.error}")
                // This exception, like every exception from the try block, is caught below and
                // mapped again.
                throw SessionNotValidException(response.error)
            } else if (response == null) {
                Log.w(TAG, "REFRESH_ACCESS_TOKEN failed. Response was null!")
                throw NullResponseException("REFRESH_ACCESS_TOKEN failed. Response was null!")
            } else {
                Log.w(TAG, "REFRESH_ACCESS_TOKEN failed response: $response responseError: ${response.error}")
                throw RefreshTokenException("REFRESH_ACCESS_TOKEN failed ...")
            }
        } catch (
            e: Exception
        ) {
            // Every Exception reaching here leaves as SessionNotValidException,
            // InvalidGrantException, NullResponseException or RefreshTokenException with the
            // original message. The repeat and unauthorized checks come first, so they win over
            // the exception's own type. A NullResponseException from the null branch becomes a
            // NullResponseException again, and an IOException from the proxy becomes
            // RefreshTokenException unless those checks match.
            if (e.needRepeatRequest() || e.sessionUnauthorized()) {
                Log.d(
                    TAG,
                    "REFRESH_ACCESS_TOKEN got SessionNotValidException (needRepeatRequest, sessionUnauthorized): $e"
                )
                throw SessionNotValidException(e.message)
            } else if (e is InvalidGrantException) {
                Log.e(TAG, "REFRESH_ACCESS_TOKEN got InvalidGrantException: $e")
                throw InvalidGrantException(e.message)
            } else if (e is NullResponseException) {
                Log.e(TAG, "REFRESH_ACCESS_TOKEN got NullResponseException: $e")
                throw NullResponseException(e.message)
            } else {
                Log.e(TAG, "REFRESH_ACCESS_TOKEN got RefreshTokenException: $e")
                throw RefreshTokenException(e.message)
            }
        }
    }

    /**
     * Each subscription runs refreshAccessToken synchronously. retryWhen resubscribes, so every
     * retry is a new network call, and Completable.fromObservable drops the emitted response.
     */
    private fun refreshAccessTokenWithBackoff(refreshToken: String): Completable {
        return Completable.fromObservable(Observable.create<SrtlAuthenticationResponse> { emitter ->
            try {
                Log.v(
                    TAG,
                    "refreshAccessTokenWithBackoff"
                )
                val response: SrtlAuthenticationResponse = refreshAccessToken(refreshToken)
                emitter.onNext(response)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
            .retryWhen { errors ->
                errors.zipWith(
                    Observable.range(COUNTER_START, MAXIMUM_BACKOFF_ATTEMPTS),
                    BiFunction<Throwable, Int, Any> { th: Throwable, attempt: Int ->
                        Log.v(
                            TAG,
                            "zipWith: Check if we need to repeat request and attempt in range of ($COUNTER_START, $MAXIMUM_BACKOFF_ATTEMPTS)"
                        )
                        // range(COUNTER_START, MAXIMUM_BACKOFF_ATTEMPTS) numbers the errors 1 to
                        // 4. A needRepeatRequest error is retried at any of these numbers, but a
                        // NullResponseException only at 1 to 3. Any other error is handed on as
                        // the Throwable.
                        if (th.needRepeatRequest() || (th is NullResponseException && attempt < MAXIMUM_BACKOFF_ATTEMPTS)) {
                            Log.v(
                                TAG,
                                "Repeating zipWith:($COUNTER_START, $MAXIMUM_BACKOFF_ATTEMPTS) attempt: $attempt throwable: $th"
                            )
                            return@BiFunction attempt
                        } else {
                            Log.v(
                                TAG,
                                "No need for repeating - zipWith: Check if we need to repeat request and attempt in range of ($COUNTER_START, $MAXIMUM_BACKOFF_ATTEMPTS) "
                            )
                            return@BiFunction th
                        }

                    }).flatMap { repeatAttempt: Any ->
                    Log.v(
                        TAG,
                        "flatMap: if we're over the number of attempts($repeatAttempt) possible we throw an error else increase nr of attempts...."
                    )
                    // An Int means wait and retry: the delay is attempt × 1000 ms plus 1 to 1000
                    // ms of jitter, capped at MAXIMUM_BACKOFF_TIME. Attempt 2 waits 2001 to 3000
                    // ms, and attempt 4, the highest, waits at most 5000 ms, below the 32 000 ms
                    // cap.
                    if (repeatAttempt is Int) {
                        return@flatMap Observable.timer(
                            min(
                                repeatAttempt * 1000L + generateRandomNumberInGivenInterval(),
                                MAXIMUM_BACKOFF_TIME
                            ), TimeUnit.MILLISECONDS
                        )
                    } else {
                        // Emitting the Throwable as an error ends retryWhen, so the original
                        // exception reaches the subscriber.
                        return@flatMap Observable.error<Long>(repeatAttempt as Throwable)
                    }
                }
            })
    }

    private fun generateRandomNumberInGivenInterval(): Long {
        // The range is inclusive, so the jitter lies between 1 and 1000 ms.
        return (1L..1000L).random()
    }

    @Throws(IOException::class)
    private fun logoutUser(token: String): Boolean {
        // Returns the proxy's success flag; logoutSRTL catches any exception from here and counts
        // it as a failed try.
        return userAccountProxy.logoutUser(token)
    }

    /**
     * Loads from the database only when the in-memory refresh token is null, then returns an empty
     * string if there is still none.
     */
    override fun getRefreshTokenFromDB(): String {
        if (userAccountCache.currentSession?.refreshToken == null) {
            userAccountCache.loadSessionFromDb()
        }
        return userAccountCache.currentSession?.refreshToken ?: ""
    }

    /**
     * Deletes only the in-memory current session; nothing is loaded from the database first.
     */
    override fun removeSession() {
        userAccountCache.currentSession?.let {
            userAccountCache.deleteSession(it)
        }
    }

    override fun removeAllSessions() {
        userAccountCache.deleteAllSessions()
    }

    override fun loadSessionFromDb(): Completable = Completable.fromAction {
        userAccountCache.loadSessionFromDb()
    }

    override fun saveSessionToDb(): Completable = Completable.fromAction {
        userAccountCache.saveSessionToDb()
    }

    override fun updateSessionOnlyInMemory(session: Session) {
        userAccountCache.updateSessionOnlyInMemory(session)
    }

    override fun obtainLoginAccessToken(
        code: String,
        redirectUri: String?
    ): Single<SrtlAuthenticationResponse> {
        // Exceptions thrown by the proxy inside create reach the subscriber as errors. A non-null
        // response without an error is emitted as success even when persistSRTLAccessTokenData
        // stores nothing, because no session is in memory or a token is missing.
        return Single.create { emitter ->
            val response = userAccountProxy.obtainSRTLAccessToken(code, redirectUri)
            Log.d(TAG, "response = $response")

            if (response?.error == null && response != null) {
                persistSRTLAccessTokenData(response)
                emitter.onSuccess(response)
            } else {
                // The failure is a plain Throwable whose message carries the response error, or
                // null when the response itself was null.
                val errorException = Throwable("obtainAccessToken failed = ${response?.error}")
                emitter.onError(errorException)
            }
        }
    }

    /**
     * Runs the whole revoke-and-replace sequence synchronously on subscription. Revoke failures
     * are caught inside logoutSRTL, so the Completable completes once the guest session is stored.
     */
    override fun logout(): Completable {
        return Completable.fromAction {
            logoutSRTL(0)
            Log.d(TAG, "logout completed")
        }
    }

    /**
     * There are three outcomes: no "logged" marker gives "guest". A logged-in session whose
     * subscription packages pass isSVODUser gives the pay label, and otherwise the free label.
     */
    override fun getUserStatus(): String {
        val session = userAccountCache.currentSession
        if (session?.userName == "logged") {
            if (session.getUserType().subscriptionPackages.isSVODUser()) {
                return "RTL+ account:pay"
            } else {
                return "RTL+ account:free"
            }
        } else {
            return "guest"
        }
    }

    private fun logoutSRTL(retryLogout: Int) {
        Log.v(TAG, "logoutSRTL($retryLogout)")

        // Loads from the database only when the in-memory id token is null, so logout also works
        // before the session was loaded.
        if (userAccountCache.currentSession?.idToken == null) {
            userAccountCache.loadSessionFromDb()
        }

        val idToken = userAccountCache.currentSession?.idToken

        // Without an id token there is nothing to revoke, so the session is replaced by a guest
        // one at once.
        if (idToken.isNullOrEmpty()) {
            Log.v(TAG, "logoutSRTL() idToken is empty")
            replaceSessionWithDefault(userAccountCache.currentSession)
            return
        }

        userAccountCache.currentSession?.let {

            val isSuccess = try {
                logoutUser(it.idToken ?: return)
            } catch (e: Exception) {
                Log.e(TAG, "SRTL revoke token failed ... message = ${e.message}", e)
                false
            }

            // retryLogout starts at 0 and the recursion continues while it is at most 2, so the
            // revoke is tried at most four times (0, 1, 2, 3) with no delay between tries. A
            // success or the last failure both end in the guest session.
            if (!isSuccess && retryLogout <= 2) {
                logoutSRTL(Math.incrementExact(retryLogout))
            } else {
                replaceSessionWithDefault(userAccountCache.currentSession)
            }
        }
    }

    /**
     * Keeps the old session id for the guest session, or TOKEN when there is no session;
     * persistGuestSession also keeps the age settings.
     */
    private fun replaceSessionWithDefault(session: Session?) {
        val sessionId = session?.sessionId

        if (sessionId != null) {
            persistGuestSession(sessionId)
        } else {
            persistGuestSession(TOKEN)
        }
    }

    /**
     * getXAgeRange, getAge and getTargetAgeRange pair up. true gives "toggolino", 2 and
     * "preschool", while false gives "brilero", 6 and "preschool,school", the values hard-coded in
     * guestSession.
     */
    override fun getXAgeRange(isToggolino: Boolean) = if (isToggolino) {
        "toggolino"
    } else {
        "brilero"
    }

    /**
     * Any value other than "brilero" is treated as the preschool range.
     */
    override fun getTargetAgeRange(xAgeRange: String) = if (xAgeRange == "brilero") {
        "preschool,school"
    } else {
        "preschool"
    }

    /**
     * Returns a new mutable list on each call, with "school" before "preschool" for "brilero"; any
     * other value gives only "preschool".
     */
    override fun getFilterTargetAgeRangeList(xAgeRange: String): MutableList<String> =
        if (xAgeRange == "brilero") {
            mutableListOf("school", "preschool")
        } else {
            mutableListOf("preschool")
        }

    override fun getAge(isToggolino: Boolean) = if (isToggolino) {
        2
    } else {
        6
    }

    companion object {
        private val TAG = UserAccountHandlerImpl::class.java.canonicalName

        /**
         * Default session id for guest sessions and for token data whose access-token payload has
         * no sid.
         */
        private const val TOKEN = "token"
        private const val TOKEN_TYPE_HINT_REFRESH_TOKEN = "refresh_token"

        /**
         * With these values, range(1, 4) yields attempt numbers 1 to 4 for the backoff;
         * MAXIMUM_BACKOFF_TIME caps any single delay, in milliseconds.
         */
        private const val COUNTER_START = 1
        private const val MAXIMUM_BACKOFF_ATTEMPTS = 4
        private const val MAXIMUM_BACKOFF_TIME = 32_000L
    }
}
