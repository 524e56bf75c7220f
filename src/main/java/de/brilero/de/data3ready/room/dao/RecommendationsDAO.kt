package de.brilero.de.data3ready.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import de.brilero.de.data3ready.room.entity.RecommendationsEntity

@Dao
interface RecommendationsDAO {

    /**
     * Returns the data from table recommendations
     *
     * @return list of RecommendationsEntity
     */
    @Query("SELECT * FROM recommendations")
    fun getAll(): List<RecommendationsEntity>

    /**
     * Insert recommendations in the table
     *
     * @param recommendations recommendations which should be added to the table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recommendations: RecommendationsEntity)

    /**
     * Clears every row, since rows can't be addressed individually here.
     */
    @Query("DELETE FROM recommendations")
    fun deleteAll()

}
