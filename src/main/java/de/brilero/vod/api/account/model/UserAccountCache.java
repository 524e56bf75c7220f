package de.brilero.vod.api.account.model;

import de.brilero.vod.api.component.Component;

/**
 * Cache for user account
 */
public interface UserAccountCache extends Component {

    void loadSessionFromDb();
    void saveSessionToDb();
    /**
     * Get the current session for the user. If no user is logged in, the returned session is NULL.
     *
     * @return session, null if no valid session exists
     */
    Session getCurrentSession();

    /**
     * Persist a session.
     */
    void persistSession(Session session);
    void updateSession(Session newSession);
    void updateSessionOnlyInMemory(Session newSession);
    void deleteSession(Session session);
    void deleteAllSessions();
}
