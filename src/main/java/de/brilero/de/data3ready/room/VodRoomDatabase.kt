/*
 * Defines the Room database in the file vod_db with one bookmark table and its DAO. getDatabase
 * opens it once per process with the same double-checked locking as the user database. Three SQL
 * migrations cover the steps 1→2, 3→4 and 4→5, and the destructive fallback covers any stored
 * version with no full path.
 */
package de.brilero.de.data3ready.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import de.brilero.de.data3ready.room.dao.BookmarksDAO
import de.brilero.de.data3ready.room.entity.BookmarkEntity
import de.brilero.vod.api.logger.Log

@Database(
    entities = [
        BookmarkEntity::class
    ],
    version = VodRoomDatabase.VERSION
)
@TypeConverters(value = [ConverterUtils::class])
internal abstract class VodRoomDatabase : RoomDatabase() {

    abstract fun getBookmarksDAO(): BookmarksDAO

    companion object {
        /**
         * Raising it needs a new step added to the builder; otherwise an existing vod_db file at
         * the old version is wiped and rebuilt by the fallback.
         */
        const val VERSION = 5
        @Volatile
        private var INSTANCE: VodRoomDatabase? = null

        /**
         * Creates favorites keyed by asset_id; IF NOT EXISTS lets the step pass when the table is
         * already there.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `favorites`" +
                            " (`asset_id` TEXT NOT NULL, " +
                            "`date_added` TEXT, " +
                            "PRIMARY KEY(`asset_id`))"
                )
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows are removed before the column is added, so no old row is left
                // carrying the default config of 0.
                database.execSQL("DELETE FROM `favorites`")
                // SQLite rejects adding a NOT NULL column without a non-null default
                database.execSQL("ALTER TABLE `favorites` ADD COLUMN `config` INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Deletes favorites with all its rows; nothing is copied elsewhere first.
                database.execSQL("DROP TABLE `favorites`")
            }
        }

        fun getDatabase(context: Context): VodRoomDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(VodRoomDatabase::class) {
                // Rechecked under the lock, so threads queued behind the first builder reuse its
                // instance.
                INSTANCE?.let { return it }
                // The file is vod_db. Room runs the registered migrations in order from the stored
                // version up to VERSION, e.g. a version 3 file runs 3→4 then 4→5. No step from 2 to
                // 3 is known, so a version 1 or 2 file is made anew, without its old bookmarks.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    VodRoomDatabase::class.java,
                    "vod_db"
                )
                    .addMigrations(MIGRATION_1_2, MIGRATION_3_4)
                    .addMigrations(MIGRATION_3_4, MIGRATION_4_5)
                    .fallbackToDestructiveMigration()
                    .build()
                Log.d(
                    VodRoomDatabaseAccessLayer.TAG,
                    "database created"
                )
                INSTANCE = instance
                return instance
            }
        }

    }
}
