/*
 * Drives BrileroProfileManager for a guest over real Room databases and shared preferences, with
 * no signed-in session. setUp resets components and databases, then registers the services. It
 * builds the manager from pseudo and real profile managers and bookmark managers, and waits until
 * a current profile exists. The tests save a favourite, save a bookmark and check the rule about
 * time spent in the background. They read stored rows through the proxies off the main thread.
 */
package de.brilero.de.data3ready.room

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.idleUntil
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.vod.model.PseudoProfileProxyImpl
import de.brilero.de.data3ready.vod.proxy.BookmarkProxyImpl
import de.brilero.de.data3ready.vod.proxy.ProfileApiProxyImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.vod.DBActionListener
import de.brilero.vod.handler.ProfileHandlerImpl
import de.brilero.vod.handler.PseudoBookmarkHandlerImpl
import de.brilero.vod.handler.PseudoProfileHandlerImpl
import de.brilero.vod.handler.RealBookmarkHandlerImpl
import de.brilero.vod.handler.sharedpref.SharedPreferencesHandlerImpl
import de.brilero.vod.ui.avatar.AvatarCreatorPrefixBuilderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** A guest (no signed-in session): the manager works on the pseudo profile and the local bookmarks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrileroProfileManagerTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Counts the calls of the restart lambda passed as the manager's last argument.
     */
    private var restarts = 0
    private lateinit var manager: BrileroProfileManager

    @Before
    fun setUp() {
        DataTestRig.resetComponents()
        DataTestRig.resetDatabases()
        // as App.registerComponents, in its order
        Components.register(SharedPreferencesHandlerImpl(app))
        Components.register(RetrofitAdapter(app, false, "4.62.6.0-AM"))
        Components.register(VodRoomDatabaseAccessLayer(app))
        Components.register(UserRoomDatabaseAccessLayer(app))
        // The trailing lambda only counts calls; the background-time test checks how often it
        // runs.
        Components.register(BrileroProfileManager(
            PseudoProfileManager(PseudoProfileHandlerImpl(PseudoProfileProxyImpl())),
            RealProfileManager(ProfileHandlerImpl(ProfileApiProxyImpl()), AvatarCreatorPrefixBuilderImpl()),
            PseudoProfileBookmarksManager(PseudoBookmarkHandlerImpl(BookmarkProxyImpl())),
            RealProfileBookmarksManager(RealBookmarkHandlerImpl())
        ) { restarts++ })
        manager = Components.get(BrileroProfileManager::class.java)!!
        // The profile loads asynchronously, and the tests below read its id, so setUp waits until
        // a current profile exists.
        idleUntil { manager.currentProfile != null }
    }

    @Test
    fun favouriteIsSavedInTheUserDatabase() {
        var saved = false
        // The save is reported through DBActionListener. onFailed does nothing, so only a success
        // ends the wait below.
        manager.addCharacterToFavorites("c1", object : DBActionListener {
            override fun onSuccess() { saved = true }
            override fun onFailed() {}
        })
        idleUntil { saved }

        assertTrue(manager.isFavorite("c1"))
        // The guest's pseudo profile is the single stored row with platform "brilero", and its id
        // must match the manager's current profile.
        val stored = offMain { PseudoProfileProxyImpl().getAllData() }.single { it.platform == "brilero" }
        assertEquals(manager.currentProfile!!.profileId, stored.profileId)
        assertTrue(stored.favoriteIds!!.contains("c1"))
    }

    @Test
    fun bookmarkIsSavedInTheVodDatabaseWithItsSeries() {
        manager.addBookmark("e1", 120.0, "s1", 600, "episode")

        // The manager returns the position at once, before the database write that the next line
        // waits for.
        assertEquals(120.0, manager.getBookmarkPosition("e1")!!, 0.0)
        // Two rows are expected: one for the episode e1 and one for its series s1, which is stored
        // with type "series".
        idleUntil { offMain { BookmarkProxyImpl().allData }.size == 2 }
        val stored = offMain { BookmarkProxyImpl().allData }.associateBy { it.assetId }
        assertEquals(120.0, stored.getValue("e1").position, 0.0)
        assertEquals("series", stored.getValue("s1").type)
    }

    @Test
    fun guestReturningAfterThirtyMinutesRestartsUnlessTheConfigIsRemembered() {
        // 10 minutes ago is inside the 30-minute limit, so no restart happens.
        manager.saveTimeBeforeGoToBackground(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10))
        manager.checkTimeBeforeGoToBackground()
        assertEquals(0, restarts)

        // 31 minutes is past the limit, so the restart lambda runs once.
        manager.saveTimeBeforeGoToBackground(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31))
        manager.checkTimeBeforeGoToBackground()
        assertEquals(1, restarts)

        // blockingAwait makes sure the flag is stored before the check runs. With the config
        // remembered, the same 31-minute-old time no longer causes a restart.
        Components.get(SharedPreferencesHandler::class.java)!!.saveIsConfigRemembered(true).blockingAwait()
        manager.checkTimeBeforeGoToBackground()
        assertEquals(1, restarts)
    }
}
