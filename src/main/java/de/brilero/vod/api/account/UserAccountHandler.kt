package de.brilero.vod.api.account

import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.SessionNotValidCallback
import de.brilero.vod.api.account.model.SrtlAuthenticationResponse
import de.brilero.vod.api.component.Component
import io.reactivex.Completable
import io.reactivex.Single

interface UserAccountHandler : Component {
	fun getSession(): Session?
	fun getFallbackSession(): Session?
	fun getTargetAgeRange(xAgeRange: String): String?
	fun getAge(isToggolino: Boolean): Int
	/**
	 * Always returns a String, unlike getTargetAgeRange, which may return null.
	 */
	fun getXAgeRange(isToggolino: Boolean): String
	/**
	 * The list itself is never null, but its elements may be.
	 */
	fun getFilterTargetAgeRangeList(xAgeRange: String): List<String?>
	fun removeSession()
	fun refreshAccessToken()
	fun forceRefreshAccessToken(): Completable
	fun removeAllSessions()
	fun getUserStatus(): String

	/**
	 * Emits a nullable Session, so subscribers must handle null.
	 */
	fun getCheckedSession(): Single<Session?>
	/**
	 * Both arguments may be null here, while UserAccountProxy.obtainSRTLAccessToken requires
	 * non-null ones.
	 */
	fun obtainLoginAccessToken(code: String?, redirectUri: String?): Single<SrtlAuthenticationResponse?>
	fun getRefreshTokenFromDB(): String?
	fun loadSessionFromDb(): Completable?
	fun saveSessionToDb(): Completable?
	fun updateSessionOnlyInMemory(session: Session?)
	/**
	 * The emitted Boolean may be null.
	 */
	fun isUserLoggedIn(): Single<Boolean?>
	fun logout(): Completable?
	fun updateAdobeTargets(targets: Map<String, String>?): Completable?
	fun updateAdobeTargetsOverridden(targets: Map<String, String>?): Completable?
	fun initGuestSession(): Completable?
	fun updateSessionId(sessionId: String?)
	fun updateSessionNotValidCallback(callback: SessionNotValidCallback?)
}
