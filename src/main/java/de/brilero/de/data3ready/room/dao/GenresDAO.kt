package de.brilero.de.data3ready.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.brilero.de.data3ready.room.entity.GenresEntity

@Dao
interface GenresDAO {

    /**
     * Reads the data from GenresEntity table
     *
     * @return list of GenresEntity
     */
    @Query("SELECT * FROM genres")
    fun getAll(): List<GenresEntity>

    /**
     * Inserting data in the GenresEntity table
     *
     * @param genres GenresEntity which should be added to the table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(genres: GenresEntity)

    /**
     * Delete all data from GenresEntity table
     */
    @Query("DELETE FROM genres")
    fun deleteAll()
}
