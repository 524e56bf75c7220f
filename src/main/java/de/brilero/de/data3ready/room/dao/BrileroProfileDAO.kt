package de.brilero.de.data3ready.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import de.brilero.de.data3ready.room.entity.BrileroProfileEntity
import de.brilero.de.data3ready.vod.model.profile.ProfilePreferencesImpl
import de.brilero.vod.api.generic.model.profile.ProfileBookmark

import io.reactivex.Flowable

/**
 * Room DAO for the brilero_user_profile table, keyed by profile_id. The Flowables emit again whenever the
 * table changes, and observeProfileId emits nothing while no row matches. Each update
 * method rewrites one column for one profileId and does nothing when no row matches. Passing null
 * bookmarks or preferences stores NULL in that column through the type converters.
 */
@Dao
@JvmSuppressWildcards
interface BrileroProfileDAO {

    /**
     * Get the data from the Profiles table.
     *
     * @return Get list of all profiles
     */
    @Query("SELECT * FROM brilero_user_profile")
    fun getAllData(): List<BrileroProfileEntity>

    /**
     * Observe the data from the Profiles table.
     *
     * @return Stream of the list of all profiles
     */
    @Query("SELECT * FROM brilero_user_profile")
    fun observeAllData(): Flowable<List<BrileroProfileEntity>>

    /**
     * Get the data from the Profiles table.
     *
     * @param id The profile Id to be returned.
     * @return Get profile data for the given profileId
     */
    @Query("SELECT * FROM brilero_user_profile WHERE profile_id = :id")
    fun getProfilerId(id: String?): BrileroProfileEntity?

    /**
     * Observe the data from the Profiles table.
     *
     * @param id The profile Id to be returned.
     * @return Stream of the profile data for the given profileId
     */
    @Query("SELECT * FROM brilero_user_profile WHERE profile_id = :id")
    fun observeProfileId(id: String?): Flowable<BrileroProfileEntity>

    /**
     * Inserting data in the Profiles table
     *
     * @param favoriteEntity Profile which should be added to the table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(favoriteEntity: BrileroProfileEntity)

    /**
     * Bulk insert of data in the Profiles table
     *
     * @param objects Profiles which should be added to the table.
     */
    @Transaction
    fun insertAll(objects: List<BrileroProfileEntity>) {
        // Sharing one transaction means a failing insert rolls back the whole batch. Observers see
        // one change for the batch rather than one per profile.
        for (profile in objects) {
            insert(profile)
        }
    }

    /**
     * Update the bookmarks in the BrileroProfileEntity with the given id
     *
     * @param profileId The profile ID of the BrileroProfileEntity to update
     * @param bookmarks The bookmarks which should be added or updated
     */
    @Query("UPDATE brilero_user_profile SET bookmarks = :bookmarks WHERE profile_id = :profileId")
    fun updateBookmarks(profileId: String, bookmarks: List<ProfileBookmark>?)

    /**
     * Update the preferences in the BrileroProfileEntity with the given id
     *
     * @param profileId The profile ID of the BrileroProfileEntity to update
     * @param preferences The preferences which should be added or updated
     */
    @Query("UPDATE brilero_user_profile SET preferences = :preferences WHERE profile_id = :profileId")
    fun updatePreferences(profileId: String, preferences: ProfilePreferencesImpl?)

    /**
     * Update the favorites in the BrileroProfileEntity with the given id
     *
     * @param profileId The profile ID of the BrileroProfileEntity to update
     * @param favoriteIds The favorites which should be added or updated
     */
    @Query("UPDATE brilero_user_profile SET favorite_ids = :favoriteIds WHERE profile_id = :profileId")
    fun updateFavorites(profileId: String, favoriteIds: Set<String>)

    /**
     * Delete all data from the Profiles table
     */
    @Query("DELETE FROM brilero_user_profile")
    fun deleteAll()

    /**
     * Delete a profile using the profile ID
     *
     * @param id The profile ID of the item which should be deleted from the table.
     */
    @Query("DELETE FROM brilero_user_profile WHERE profile_id = :id")
    fun deleteProfile(id: String?)

}
