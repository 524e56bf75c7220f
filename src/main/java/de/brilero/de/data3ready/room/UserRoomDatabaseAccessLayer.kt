/*
 * Gives other components the user database's DAOs, using the stored Application to reach
 * UserRoomDatabase.getDatabase. Each getter asks for the singleton again rather than holding it,
 * so after the first open every access takes the lock-free path and gets a DAO of the same
 * database.
 */
package de.brilero.de.data3ready.room

import android.app.Application
import androidx.annotation.Keep
import de.brilero.de.data3ready.room.dao.GenresDAO
import de.brilero.de.data3ready.room.dao.PseudoProfileDAO
import de.brilero.de.data3ready.room.dao.RecommendationsDAO
import de.brilero.de.data3ready.room.dao.BrileroProfileDAO
import de.brilero.de.data3ready.room.dao.UserAccountDAO
import de.brilero.vod.api.component.Component

@Keep
class UserRoomDatabaseAccessLayer(val app: Application) : Component {

    val userAccountDAO: UserAccountDAO
        get() {
            val getDatabase = UserRoomDatabase.getDatabase(app)
            return getDatabase.getUserAccountDAO()
        }

    val pseudoProfileDAO: PseudoProfileDAO
        get() {
            val getDatabase = UserRoomDatabase.getDatabase(app)
            return getDatabase.getPseudoProfileDAO()
        }

    val brileroProfileDAO: BrileroProfileDAO
        get() {
            val getDatabase = UserRoomDatabase.getDatabase(app)
            return getDatabase.getBrileroProfileDAO()
        }

    val genresDAO: GenresDAO
        get() {
            val getDatabase = UserRoomDatabase.getDatabase(app)
            return getDatabase.getGenresDAO()
        }

    val recommendationsDAO: RecommendationsDAO
        get() {
            val getDatabase = UserRoomDatabase.getDatabase(app)
            return getDatabase.getRecommendationsDAO()
        }

    companion object {
        /**
         * The fully qualified class name, which UserRoomDatabase uses as the tag of its creation
         * log line.
         */
        val TAG: String = UserRoomDatabaseAccessLayer::class.java.canonicalName
    }
}
