package de.brilero.de.data3ready.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.brilero.de.data3ready.room.entity.PseudoProfileEntity

/**
 * Room DAO for the user_profile table, which holds PseudoProfileEntity rows keyed by profile_id.
 */
@Dao
interface PseudoProfileDAO {

    /**
     * Inserting data in the Favorites table
     *
     * @param favoriteEntity Pseudo profile which should be added to the table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPseudoProfile(favoriteEntity: PseudoProfileEntity)

    /**
     * Bulk insert of data in the Favorites table
     *
     * @param objects Favorites which should be added to the table.
     */
    @Transaction
    fun insertAll(objects: List<PseudoProfileEntity>) {
        // All inserts run in one transaction, so a failure rolls back the whole batch. A later
        // entry with the same profileId replaces an earlier one, and an empty list writes nothing.
        for (profile in objects) {
            insertPseudoProfile(profile)
        }
    }

    /**
     * Delete all data from the Favorites table
     */
    @Query("DELETE FROM user_profile")
    fun deleteAll()

    /**
     * Get the data from the Favorites table.
     *
     * @return Get list of favorites for the active pseudo profile
     */
    @Query("SELECT * FROM user_profile")
    fun getAllData(): List<PseudoProfileEntity>

    /**
     * Delete a pseudo profile using the profile ID
     *
     * @param id The profile ID of the item which should be deleted from the table.
     */
    @Query("DELETE FROM user_profile WHERE profile_id = :id")
    fun deletePseudoProfile(id: String?)

}
