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
import de.brilero.de.data3ready.room.entity.BookmarksEntity
import de.brilero.de.data3ready.room.entity.ChromecastPseudoProfileEntity
import de.brilero.de.data3ready.room.entity.ChromecastRecommendationsEntity
import de.brilero.de.data3ready.room.entity.GenresEntity
import de.brilero.de.data3ready.room.entity.SessionEntity
import de.brilero.de.data3ready.room.entity.BrileroProfileEntity
import de.brilero.vod.api.logger.Log

/**
 * Room checks the entity list and VERSION against the schema in the user_db file, so any entity
 * change needs VERSION raised.
 */
@Database(
    entities = [
        BookmarksEntity::class,
        BrileroProfileEntity::class,
        ChromecastPseudoProfileEntity::class,
        GenresEntity::class,
        ChromecastRecommendationsEntity::class,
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
        const val VERSION = 15
        private const val USER_DB = "user_db"

        /**
         * Volatile so a thread that reads INSTANCE outside the lock sees a fully built database.
         */
        @Volatile
        private var INSTANCE: UserRoomDatabase? = null

        fun getDatabase(context: Context): UserRoomDatabase {
            // Fast path: once built, the instance is returned without taking the lock.
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(UserRoomDatabase::class) {

                // applicationContext keeps the process-wide singleton from holding on to an
                // Activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    UserRoomDatabase::class.java,
                    USER_DB
                )
                    .build()
                Log.d(
                    UserRoomDatabaseAccessLayer.TAG,
                    "database created"
                )
                INSTANCE = instance
                return instance
            }
        }

    }
}
