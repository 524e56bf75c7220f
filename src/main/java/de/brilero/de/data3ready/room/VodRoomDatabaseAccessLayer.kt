/*
 * Exposes the bookmarks DAO of vod_db, fetching the VodRoomDatabase singleton on every read of
 * bookmarksDAO. TAG, the fully qualified class name, labels the database creation log line.
 */
package de.brilero.de.data3ready.room

import android.app.Application
import androidx.annotation.Keep
import de.brilero.de.data3ready.room.dao.BookmarksDAO
import de.brilero.vod.api.component.Component

@Keep
class VodRoomDatabaseAccessLayer(val app: Application) : Component {

    val bookmarksDAO: BookmarksDAO
        get() {
            val getDatabase = VodRoomDatabase.getDatabase(app)
            return getDatabase.getBookmarksDAO()
        }

    companion object {
        val TAG: String = VodRoomDatabaseAccessLayer::class.java.canonicalName
    }
}
