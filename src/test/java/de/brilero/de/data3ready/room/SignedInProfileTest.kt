/*
 * Runs BrileroProfileManager for a signed-in user against a local BackendServer that also acts as
 * HTTP proxy. signedInWithProfile starts the server, registers services and loads the remote
 * config. It then signs a user in, going from a guest session to a sign-in code, and creates a
 * profile. It checks that the profile is stored in the user database and selects it. Both tests
 * build on that state. tearDown stops the server and calls clearProxy.
 */
package de.brilero.de.data3ready.room

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.idleUntil
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.account.UserAccountProxyImpl
import de.brilero.de.data3ready.vod.model.PseudoProfileProxyImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileCreateBodyImpl
import de.brilero.de.data3ready.vod.proxy.BookmarkProxyImpl
import de.brilero.de.data3ready.vod.proxy.ProfileApiProxyImpl
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.vod.DBActionListener
import de.brilero.vod.handler.ProfileHandlerImpl
import de.brilero.vod.handler.PseudoBookmarkHandlerImpl
import de.brilero.vod.handler.PseudoProfileHandlerImpl
import de.brilero.vod.handler.RealBookmarkHandlerImpl
import de.brilero.vod.handler.user.UserAccountHandlerImpl
import de.brilero.vod.ui.avatar.AvatarCreatorPrefixBuilderImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A signed-in user: the manager works on the real profiles of the profile backend and the user database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignedInProfileTest {

    /**
     * Gives each test a fresh folder, which the rule deletes afterwards.
     */
    @get:Rule
    val temp = TemporaryFolder()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * lateinit because each test starts its own server inside signedInWithProfile.
     */
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        backend.stop()
        DataTestRig.clearProxy()
    }

    /** A signed-in user's manager with a created, selected profile. */
    private fun signedInWithProfile(): BrileroProfileManager {
        // Port 0 lets the server take any free port; the temporary folder is handed to the server
        // for this test only.
        backend = BackendServer.start(0, temp.newFolder())
        backend.useAsHttpProxy()
        // Services are registered with the server's config URL before the remote config is loaded
        // from it.
        DataTestRig.registerServices(app, backend.configUrl(false))
        DataTestRig.loadRemoteConfig()
        Components.register(UserRoomDatabaseAccessLayer(app))
        Components.register(VodRoomDatabaseAccessLayer(app))
        Components.register(UserAccountHandlerImpl(UserAccountProxyImpl(), UserAccountCacheImpl()))
        Components.register(FirebaseTraceHandler())
        val accounts = Components.get(UserAccountHandler::class.java)!!
        // A guest session is made first, then exchanged for a signed-in one using the code the
        // server issues for the test user. blockingGet waits for both steps off the main thread.
        offMain { accounts.initGuestSession().andThen(accounts.obtainLoginAccessToken(DataTestRig.signInCode(backend, "anna"), null)).blockingGet() }
        val manager = BrileroProfileManager(
            PseudoProfileManager(PseudoProfileHandlerImpl(PseudoProfileProxyImpl())),
            RealProfileManager(ProfileHandlerImpl(ProfileApiProxyImpl()), AvatarCreatorPrefixBuilderImpl()),
            PseudoProfileBookmarksManager(PseudoBookmarkHandlerImpl(BookmarkProxyImpl())),
            RealProfileBookmarksManager(RealBookmarkHandlerImpl())
        ) {}
        // Registered so that other components find the same instance the test drives.
        Components.register(manager)

        var created: ProfileData? = null
        var failure: Throwable? = null
        manager.createProfile(ProfileCreateBodyImpl("brilero", "Kiki"), null, null, null, emptyList())
            .subscribe({ created = it }, { failure = it })
        // Waits for either outcome, so a failed creation ends the wait and is rethrown with its
        // cause.
        idleUntil { created != null || failure != null }
        if (failure != null) throw AssertionError("createProfile failed", failure)

        // The created profile must also be stored locally, under the id that creation returned.
        val stored = offMain { Components.get(UserRoomDatabaseAccessLayer::class.java)!!.brileroProfileDAO.getAllData() }
        assertEquals(listOf("Kiki"), stored.map { it.name })
        assertEquals(created!!.profileId, stored[0].profileId)

        // Makes the stored profile the manager's current profile, which both tests use.
        manager.changeSelectedProfile(stored[0])
        return manager
    }

    @Test
    fun profileIsCreatedStoredLocallyAndTakesAFavourite() {
        val manager = signedInWithProfile()
        var saved = false
        manager.addCharacterToFavorites("c1", object : DBActionListener {
            override fun onSuccess() { saved = true }
            override fun onFailed() {}
        })
        // The wait ends when the listener reports success or the stored row already holds c1;
        // either shows the favourite was saved.
        idleUntil { saved || offMain { Components.get(UserRoomDatabaseAccessLayer::class.java)!!.brileroProfileDAO.getAllData() }[0].favoriteIds?.contains("c1") == true }
        assertTrue(manager.isFavorite("c1"))
        // Reads the row again to confirm that the favourite was persisted.
        val again = offMain { Components.get(UserRoomDatabaseAccessLayer::class.java)!!.brileroProfileDAO.getAllData() }
        assertTrue(again[0].favoriteIds!!.contains("c1"))
    }

    @Test
    fun bookmarkIsSavedOnTheProfileAndAFavouriteFromAnotherDeviceIsSynced() {
        val manager = signedInWithProfile()
        val profileId = manager.currentProfile!!.profileId
        manager.addBookmark("e1", 120.0, "s1", 600, "episode")

        // The manager has the position at once; the backend copy arrives later.
        assertEquals(120.0, manager.getBookmarkPosition("e1")!!, 0.0)
        // Polls the backend profile until e1 appears among its bookmarks.
        idleUntil { offMain { ProfileApiProxyImpl().getProfile(profileId) }.bookmarks?.any { it.assetId == "e1" } == true }
        assertEquals(120.0, offMain { ProfileApiProxyImpl().getProfile(profileId) }.bookmarks!!.single().position, 0.0)

        // another device adds a favourite; the next sync (its 30 s interval passed) brings it in
        offMain { ProfileApiProxyImpl().addFavoriteToProfile(profileId, "c2") }
        val notified = mutableListOf<Int>()
        // Subscribed before the sync, so that a change notification for c2 is counted.
        val watch = ChangeNotifier.observe(ChangeNotifier.favoriteUri("c2")).subscribe { notified.add(it) }
        // Reflection reaches the private sync manager. Setting lastSyncRequestTime to 0 makes the
        // last sync look long past, so this sync is allowed to run.
        val sync = BrileroProfileManager::class.java.getDeclaredField("profileSyncManager").apply { isAccessible = true }.get(manager)
        sync.javaClass.getDeclaredField("lastSyncRequestTime").apply { isAccessible = true }.setLong(sync, 0L)
        var synced = false
        var failure: Throwable? = null
        manager.startProfileSync().subscribe({ synced = true }, { failure = it })
        idleUntil { synced || failure != null }
        if (failure != null) throw AssertionError("sync failed", failure)

        assertTrue(manager.isFavorite("c2"))
        // Exactly one notification for c2 is expected from the sync.
        assertEquals(1, notified.size)
        // Disposed so that the subscription does not outlive the test.
        watch.dispose()
    }
}
