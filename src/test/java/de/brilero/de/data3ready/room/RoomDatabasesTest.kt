/*
 * Writes database files in older schemas with plain SQLite and a chosen version number, then opens
 * them through Room to see what its migrations keep. oldFile creates each file at the path Room
 * uses, runs the given SQL and stores the version. Each test then reads through a proxy, a DAO or
 * the account cache off the main thread and checks which rows survived.
 */
package de.brilero.de.data3ready.room

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.vod.proxy.BookmarkProxyImpl
import de.brilero.vod.api.component.Components
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Files written by an earlier version of the app are opened through the migrations the builders add. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDatabasesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        DataTestRig.resetComponents()
        DataTestRig.resetDatabases()
        Components.register(VodRoomDatabaseAccessLayer(app))
        Components.register(UserRoomDatabaseAccessLayer(app))
    }

    /**
     * name must match the file name the Room builders use, or Room opens a different file. version
     * becomes SQLite's user_version, which Room compares with its own version to choose
     * migrations.
     */
    private fun oldFile(name: String, version: Int, vararg sql: String) {
        val file = app.getDatabasePath(name)
        // The databases folder may not exist yet in a fresh Robolectric app.
        file.parentFile!!.mkdirs()
        // use closes the handle so that Room can open the file afterwards.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            sql.forEach { db.execSQL(it) }
            db.version = version
        }
    }

    /**
     * The bookmarks schema that both the vod file and the user file are given. The position is
     * stored as text.
     */
    private val bookmarks = "CREATE TABLE `bookmarks` (`assetId` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `stringPosition` TEXT, `duration` TEXT NOT NULL, `dateAdded` TEXT NOT NULL, `lastUpdated` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`assetId`))"
    /**
     * One row for asset e1 at position '42.0', which must come back as the number 42.0.
     */
    private val bookmarkRow = "INSERT INTO `bookmarks` VALUES ('e1', 's1', '42.0', '600', '1', '1', 'episode')"

    @Test
    fun vodDatabaseOfVersion4KeepsItsBookmarksAndDropsTheOldFavorites() {
        oldFile("vod_db", 4, bookmarks, bookmarkRow,
            "CREATE TABLE `favorites` (`asset_id` TEXT NOT NULL, `date_added` TEXT, `config` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`asset_id`))")

        // This first access opens the file and runs the migrations from version 4.
        val items = offMain { BookmarkProxyImpl().allData }

        assertEquals(listOf("e1"), items.map { it.assetId })
        assertEquals(42.0, items[0].position, 0.0)
        // Counts the sqlite_master rows named favorites; 0 means the migration removed the table.
        val favoritesTables = offMain {
            VodRoomDatabase.getDatabase(app).openHelper.readableDatabase
                .query("SELECT name FROM sqlite_master WHERE name = 'favorites'").use { it.count }
        }
        assertEquals(0, favoritesTables)
    }

    @Test
    fun vodDatabaseOfVersion2OpensAnew() {
        oldFile("vod_db", 2, bookmarks, bookmarkRow,
            "CREATE TABLE `favorites` (`asset_id` TEXT NOT NULL, `date_added` TEXT, PRIMARY KEY(`asset_id`))")

        // no step leads from version 2 to 3, so the file is made anew, without the old bookmarks
        val items = offMain { VodRoomDatabase.getDatabase(app).getBookmarksDAO().getAllData() }

        // The result is an empty list rather than an error: the file was rebuilt and the old row
        // is gone.
        assertEquals(emptyList<Any>(), items)
    }

    @Test
    fun userDatabaseOfVersion14KeepsTheSignedInSessionAndProfiles() {
        // the tables as the 13 -> 14 step leaves them; the session table before id_token came
        oldFile("user_db", 14, bookmarks,
            "CREATE TABLE IF NOT EXISTS `brilero_user_profile` (`profile_id` TEXT NOT NULL, `type` TEXT NOT NULL, `user_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `bookmarks` TEXT, `active_avatar_id` TEXT, `avatar` TEXT NOT NULL, `hiddenAvatars` TEXT, `platform` TEXT NOT NULL, `favorite_ids` TEXT, `preferences` TEXT, PRIMARY KEY(`profile_id`))",
            "CREATE TABLE `user_profile` (`profile_id` TEXT NOT NULL, `age_range_type` TEXT NOT NULL, `favorite_ids` TEXT, PRIMARY KEY(`profile_id`))",
            "CREATE TABLE `genres` (`genres_map` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE `recommendations` (`sagas_map` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE `user_session` (`session_id` TEXT NOT NULL, `user_name` TEXT, `profile` TEXT, `adobe_targets` TEXT NOT NULL, `adobe_targets_overridden` TEXT NOT NULL, `x_age_range` TEXT NOT NULL, `x_age` INTEGER NOT NULL, `target_age_range` TEXT NOT NULL, `refresh_token` TEXT, `refresh_token_expires_date` INTEGER, `refresh_token_payload` TEXT, `access_token` TEXT, `access_token_expires_date` INTEGER, `access_token_payload` TEXT, `is_remembered` INTEGER NOT NULL, PRIMARY KEY(`session_id`))",
            "INSERT INTO `user_session` (`session_id`, `user_name`, `adobe_targets`, `adobe_targets_overridden`, `x_age_range`, `x_age`, `target_age_range`, `refresh_token`, `is_remembered`) VALUES ('sid-1', 'logged', '{}', '{}', 'brilero', 6, 'preschool,school', 'refresh-1', 0)",
            "INSERT INTO `brilero_user_profile` (`profile_id`, `type`, `user_id`, `timestamp`, `name`, `avatar`, `platform`) VALUES ('p1', 'child', 'u1', 1, 'Kiki', '[]', 'brilero')")

        // Runs the session load off the main thread; the cache is read afterwards.
        val cache = UserAccountCacheImpl()
        offMain { cache.loadSessionFromDb(); true }

        val session = cache.currentSession!!
        assertEquals("sid-1", session.sessionId)
        assertEquals("refresh-1", session.refreshToken)
        // The version-14 session table has no id_token column, so the migrated session must have
        // it null.
        assertNull(session.idToken)
        // a profile the 13 -> 14 step left without active avatar and preferences
        val profile = offMain { Components.get(UserRoomDatabaseAccessLayer::class.java)!!.brileroProfileDAO.getAllData() }.single()
        assertEquals("Kiki", profile.name)
        // The inserted row gave no active_avatar_id and no preferences. The test expects an empty
        // string and preferences whose likes are null.
        assertEquals("", profile.activeAvatarId)
        assertNull(profile.preferences.likes)
    }
}
