/*
 * Component contract for the user's session and tokens. Synchronous getters read the current or
 * fallback session, the age values and the user status. Login, guest start, forced refresh, logout
 * and the database load and save return Rx types. guestLogin is the one default method and builds
 * on initGuestSession.
 */
package de.brilero.vod.api.account;

import de.brilero.vod.api.account.model.Session;
import de.brilero.vod.api.account.model.SessionNotValidCallback;
import de.brilero.vod.api.account.model.SrtlAuthenticationResponse;
import de.brilero.vod.api.component.Component;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.List;
import java.util.Map;

public interface UserAccountHandler extends Component {
	Session getSession();
	Session getFallbackSession();
	String getTargetAgeRange(String xAgeRange);
	int getAge(boolean isToggolino);
	String getXAgeRange(boolean isToggolino);
	List<String> getFilterTargetAgeRangeList(String xAgeRange);
	void removeSession();
	/**
	 * Returns nothing, so a caller that must wait for the new token uses forceRefreshAccessToken,
	 * whose Completable reports completion or failure.
	 */
	void refreshAccessToken();
	Completable forceRefreshAccessToken();
	void removeAllSessions();
	String getUserStatus();

	Single<Session> getCheckedSession();
	Single<SrtlAuthenticationResponse> obtainLoginAccessToken(String code, String redirectUri);
	String getRefreshTokenFromDB();
	Completable loadSessionFromDb();
	Completable saveSessionToDb();
	void updateSessionOnlyInMemory(Session session);
	Single<Boolean> isUserLoggedIn();
	Completable logout();
	Completable updateAdobeTargets(Map<String, String> targets);
	Completable updateAdobeTargetsOverridden(Map<String, String> targets);
	Completable initGuestSession();
	void updateSessionId(String sessionId);
	void updateSessionNotValidCallback(SessionNotValidCallback callback);

	/**
	 * The guest login of the startup's login step: starts a guest session (initGuestSession) and
	 * completes without items.
	 */
	default Observable<Void> guestLogin() {
		// toObservable relays the Completable's completion or error, so a failed guest start
		// reaches the subscriber as onError.
		return initGuestSession().toObservable();
	}
}
