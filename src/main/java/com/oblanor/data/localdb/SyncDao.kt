/*
 * Reads sync metadata from a fixed-id row and writes it with REPLACE.
 */
package com.oblanor.data.localdb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.oblanor.data.constants.LocalDBConstants
import com.oblanor.data.localdb.model.SyncMetadataEntity

@Dao
interface SyncDao {

    /**
     * Reads only the row with id SYNC_SINGLETON_ID; rows under other ids are never returned.
     */
    @Query("SELECT * FROM ${LocalDBConstants.SYNC_METADATA_ENTITY} WHERE id = ${LocalDBConstants.SYNC_SINGLETON_ID} LIMIT 1")
    suspend fun getLastSync(): SyncMetadataEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSync(sync: SyncMetadataEntity)
}
