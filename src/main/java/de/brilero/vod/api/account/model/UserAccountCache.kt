package de.brilero.vod.api.account.model

import de.brilero.vod.api.component.Component

/**
 * Cache for user account
 */
interface UserAccountCache : Component {

    fun loadSessionFromDb()
    fun saveSessionToDb()
    /**
     * Get the current session for the user. If no user is logged in, the returned session is NULL.
     *
     * @return session, null if no valid session exists
     */
     fun getCurrentSession(): Session?

    /**
     * Persist a session.
     */
    fun persistSession(session: Session?)
    fun updateSession( newSession: Session )
    fun updateSessionOnlyInMemory ( newSession: Session )
    fun deleteSession ( session: Session )
    fun deleteAllSessions ()
}
