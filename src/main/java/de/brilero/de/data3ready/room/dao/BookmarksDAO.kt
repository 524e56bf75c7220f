package de.brilero.de.data3ready.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import de.brilero.de.data3ready.room.entity.BookmarkEntity

/**
 * Room DAO for the bookmarks table, keyed by assetId. insertBookmark overwrites any row with the
 * same assetId. updateBookmark and deleteBookmark match rows only by that key, and change nothing
 * when no row matches.
 */
@Dao
interface BookmarksDAO {

    /**
     * Get the data from the bookmarks table.
     *
     * @return All bookmarks in the table.
     */
    @Query("SELECT * FROM bookmarks")
    fun getAllData(): List<BookmarkEntity>

    /**
     * Get a bookmark by asset ID
     *
     * @param id The asset ID of the bookmark to retrieve
     */
    @Query("SELECT * FROM bookmarks WHERE assetId = :id")
    fun getBookmarkByAssetId(id: String?): BookmarkEntity?

    /**
     * Delete all from the bookmarks table.
     */
    @Query("DELETE FROM bookmarks")
    fun deleteAll()

    /**
     * Insert bookmark to the table.
     *
     * @param bookmarkEntity The bookmark entity which should be added to the table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBookmark(bookmarkEntity: BookmarkEntity)

    /**
     * Update bookmark in the table.
     *
     * @param bookmarkEntity The bookmark entity which should be updated in the table.
     */
    @Update
    fun updateBookmark(bookmarkEntity: BookmarkEntity)

    /**
     * Delete a bookmark from the bookmarks table
     *
     * @param bookmarkEntity The bookmark object which should be deleted from the table.
     */
    @Delete
    fun deleteBookmark(bookmarkEntity: BookmarkEntity)

}
