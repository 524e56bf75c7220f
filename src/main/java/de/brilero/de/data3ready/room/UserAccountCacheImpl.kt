/*
 * Keeps the current login session in a field and mirrors each change into the user database's
 * account table. The DAO comes from UserRoomDatabaseAccessLayer, which is looked up in Components
 * on every call. Write methods set the field first and then run the database step inside
 * safeTransaction, so readers see the new session even when that step is skipped.
 * loadSessionFromDb and saveSessionToDb copy between the field and the table.
 * updateSessionOnlyInMemory changes only the field until the next save.
 */
package de.brilero.de.data3ready.room

import de.brilero.de.data3ready.room.entity.SessionEntity
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.UserAccountCache
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.logger.Log

class UserAccountCacheImpl: UserAccountCache {

    /**
     * Locked on this instance. Returns the session last set by a write method or by
     * loadSessionFromDb, or null before either has run.
     */
    @Synchronized
    override fun getCurrentSession(): Session? = cachedSession

    private var cachedSession: Session? = null

    companion object {
        val TAG: String = UserAccountCacheImpl::class.java.simpleName
    }

    override fun deleteAllSessions(): Unit {
        Log.d("LOGIN_DEBUG_TAG", "UserAccountCacheImpl deleteAllSessions()")

        // If Components has no UserRoomDatabaseAccessLayer, the safe calls skip the delete without
        // error; cachedSession is not cleared here.
        safeTransaction(TAG) {
            val userRoomDatabaseAccessLayer = Components.get(UserRoomDatabaseAccessLayer::class.java)
            userRoomDatabaseAccessLayer?.userAccountDAO?.deleteAll()
        }
    }

    override fun persistSession(session: Session) =
        run {
            Log.d("LOGIN_DEBUG_TAG", "UserAccountCacheImpl persistSession = ${session}")
            // Set before the insert, so getCurrentSession returns the new session even if the
            // database step does not run.
            cachedSession = session

            safeTransaction(TAG) {
                val userRoomDatabaseAccessLayer = Components.get(UserRoomDatabaseAccessLayer::class.java)
                userRoomDatabaseAccessLayer?.userAccountDAO?.insertSession(SessionEntity(session))
            }
            Unit
        }

    override fun updateSession(newSession: Session): Unit =
        run {
            Log.d("LOGIN_DEBUG_TAG", "UserAccountCacheImpl updateSession = ${newSession}")

            cachedSession = newSession

            safeTransaction(TAG) {
                val userRoomDatabaseAccessLayer = Components.get(UserRoomDatabaseAccessLayer::class.java)
                userRoomDatabaseAccessLayer?.userAccountDAO?.updateSession(SessionEntity(newSession))
            }
            Unit
        }

    override fun deleteSession(session: Session) {
        Log.d("LOGIN_DEBUG_TAG", "UserAccountCacheImpl deleteSession = ${session}")
        safeTransaction(TAG) {
            val userRoomDatabaseAccessLayer = Components.get(UserRoomDatabaseAccessLayer::class.java)
            userRoomDatabaseAccessLayer?.userAccountDAO?.deleteSession(SessionEntity(session))
        }
        Unit
    }

    override fun loadSessionFromDb(): Unit =
        run {
            // Filled inside the block and read after it. For example, rows [A, B] leave
            // cachedSession as B, while no rows, or no registered access layer, leave the previous
            // value untouched.
            val sessions = ArrayList<Session>()
            safeTransaction(TAG) {
                val userRoomDatabaseAccessLayer = Components.get(UserRoomDatabaseAccessLayer::class.java)
                userRoomDatabaseAccessLayer?.userAccountDAO?.getAllData()?.let { sessions.addAll(it) }
            }
            if (!sessions.isEmpty())
                cachedSession = sessions.last()
        }

    override fun saveSessionToDb(): Unit =
        run {
            safeTransaction(TAG) {
                // Writes the in-memory session through replaceSession; when no session is cached,
                // nothing is written.
                this.getCurrentSession()?.let { currentSession ->
                    val session = SessionEntity(currentSession)
                    val userRoomDatabaseAccessLayer = Components.get(UserRoomDatabaseAccessLayer::class.java)
                    userRoomDatabaseAccessLayer?.userAccountDAO?.replaceSession(session)
                }
            }
            Unit
        }

    override fun updateSessionOnlyInMemory(newSession: Session) {
        // Does not touch the database; the change is stored only when saveSessionToDb runs later.
        cachedSession = newSession
    }

}
