package de.brilero.de.data3ready.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import de.brilero.de.data3ready.room.entity.SessionEntity

/**
 * Room DAO for the user_session table.
 */
@Dao
interface UserAccountDAO {

    /**
     * Get the data from the user account table.
     *
     * @return All data in the table.
     */
    @Query("SELECT * FROM user_session")
    fun getAllData(): List<SessionEntity>?

    /**
     * Insert session to the table.
     *
     * @param sessionEntity The session entity which should be added to the table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSession(sessionEntity: SessionEntity)

    /**
     * Update session in the table.
     *
     * @param sessionEntity The session entity which should be updated in the table.
     */
    @Update
    fun updateSession(sessionEntity: SessionEntity)

    /**
     * Delete all from the table.
     */
    @Query("DELETE FROM user_session")
    fun deleteAll()

    /**
     * Delete session from the table.
     *
     * @param sessionEntity The session entity which should be deleted from the table.
     */
    @Delete
    fun deleteSession(sessionEntity: SessionEntity)

    /**
     * Replaces an existing session information with a new one.
     *
     * @param sessionEntity The session entity which should replace the old information.
     */
    @Transaction
    fun replaceSession(sessionEntity: SessionEntity) {
        // Clearing first leaves the new session as the only row. The transaction keeps readers
        // from seeing the table empty between the two steps.
        deleteAll()
        insertSession(sessionEntity)
    }
}
