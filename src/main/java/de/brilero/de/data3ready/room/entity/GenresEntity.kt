/*
 * Room row for the genres table, holding one genre map in the genres_map column.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.brilero.vod.api.config.model.GenreRecommendations

@Entity(tableName = "genres")
data class GenresEntity(
    @ColumnInfo(name = "genres_map")
    override val genres: Map<String, Any?>,
): GenreRecommendations(genres) {
    /**
     * Room assigns a fresh id on insert while this is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
