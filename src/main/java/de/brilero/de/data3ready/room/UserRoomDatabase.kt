/*
 * Defines the Room database kept in the file user_db, holding bookmark, profile, genre,
 * recommendation and session tables. It hands out the DAOs for genres, profiles, recommendations
 * and accounts. getDatabase keeps one instance per process: a volatile read serves callers once it
 * exists, and only the first callers enter the class lock. The builder registers one migration for
 * each step from 1 up to VERSION, so an older file is upgraded step by step. ConverterUtils
 * supplies the field conversions Room applies to these entities.
 */
package de.brilero.de.data3ready.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import de.brilero.de.data3ready.room.dao.GenresDAO
import de.brilero.de.data3ready.room.dao.PseudoProfileDAO
import de.brilero.de.data3ready.room.dao.RecommendationsDAO
import de.brilero.de.data3ready.room.dao.BrileroProfileDAO
import de.brilero.de.data3ready.room.dao.UserAccountDAO
import de.brilero.de.data3ready.room.entity.BookmarkEntity
import de.brilero.de.data3ready.room.entity.PseudoProfileEntity
import de.brilero.de.data3ready.room.entity.RecommendationsEntity
import de.brilero.de.data3ready.room.entity.GenresEntity
import de.brilero.de.data3ready.room.entity.SessionEntity
import de.brilero.de.data3ready.room.entity.BrileroProfileEntity
import de.brilero.vod.api.logger.Log

@Database(
    entities = [
        BookmarkEntity::class,
        BrileroProfileEntity::class,
        PseudoProfileEntity::class,
        GenresEntity::class,
        RecommendationsEntity::class,
        SessionEntity::class
    ],
    version = UserRoomDatabase.VERSION,
)
@TypeConverters(ConverterUtils::class)
internal abstract class UserRoomDatabase : RoomDatabase() {

    abstract fun getGenresDAO(): GenresDAO
    abstract fun getPseudoProfileDAO(): PseudoProfileDAO
    abstract fun getRecommendationsDAO(): RecommendationsDAO
    abstract fun getBrileroProfileDAO(): BrileroProfileDAO
    abstract fun getUserAccountDAO(): UserAccountDAO

    class VersionFiveAutoMigration : AutoMigrationSpec

    class VersionSixAutoMigration : AutoMigrationSpec

    class VersionSevenAutoMigration : AutoMigrationSpec

    class VersionEightAutoMigration : AutoMigrationSpec

    class VersionTwelveAutoMigration : AutoMigrationSpec

    companion object {
        /**
         * Room compares this with the version stored in user_db to choose which registered
         * migrations run. Raising it needs a new step in the list below, since the builder sets no
         * destructive fallback and Room refuses to open a file with no migration path.
         */
        const val VERSION = 15
        private const val USER_DB = "user_db"

        /**
         * Volatile, so a thread on the lock-free path sees an instance fully written by another
         * thread.
         */
        @Volatile
        private var INSTANCE: UserRoomDatabase? = null

        fun getDatabase(context: Context): UserRoomDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(UserRoomDatabase::class) {
                // Second check under the lock, so a thread that waited here while another built
                // the database returns that instance instead of building a second one.
                INSTANCE?.let { return it }

                // applicationContext keeps the process-wide instance from holding a short-lived
                // context such as an Activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    UserRoomDatabase::class.java,
                    USER_DB
                )
                    // The schema steps 1 to 15; @Database cannot name them as autoMigrations
                    // without the exported schema files of every version.
                    .addMigrations(
                        UserRoomDatabase_AutoMigration_1_2_Impl(),
                        UserRoomDatabase_AutoMigration_2_3_Impl(),
                        UserRoomDatabase_AutoMigration_3_4_Impl(),
                        UserRoomDatabase_AutoMigration_4_5_Impl(),
                        UserRoomDatabase_AutoMigration_5_6_Impl(),
                        UserRoomDatabase_AutoMigration_6_7_Impl(),
                        UserRoomDatabase_AutoMigration_7_8_Impl(),
                        UserRoomDatabase_AutoMigration_8_9_Impl(),
                        UserRoomDatabase_AutoMigration_9_10_Impl(),
                        UserRoomDatabase_AutoMigration_10_11_Impl(),
                        UserRoomDatabase_AutoMigration_11_12_Impl(),
                        UserRoomDatabase_AutoMigration_12_13_Impl(),
                        UserRoomDatabase_AutoMigration_13_14_Impl(),
                        UserRoomDatabase_AutoMigration_14_15_Impl()
                    )
                    .build()
                Log.d(
                    UserRoomDatabaseAccessLayer.TAG,
                    "database created"
                )
                // Assigned only after build returns, so the fast path never sees a partly made
                // instance.
                INSTANCE = instance
                return instance
            }
        }

    }
}
