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

    @get:Rule
    val temp = TemporaryFolder()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        backend.stop()
        DataTestRig.clearProxy()
    }

    @Test
    fun profileIsCreatedStoredLocallyAndTakesAFavourite() {
        backend = BackendServer.start(0, temp.newFolder())
        backend.useAsHttpProxy()
        DataTestRig.registerServices(app, backend.configUrl(false))
        DataTestRig.loadRemoteConfig()
        Components.register(UserRoomDatabaseAccessLayer(app))
        Components.register(VodRoomDatabaseAccessLayer(app))
        Components.register(UserAccountHandlerImpl(UserAccountProxyImpl(), UserAccountCacheImpl()))
        val accounts = Components.get(UserAccountHandler::class.java)!!
        offMain { accounts.initGuestSession().andThen(accounts.obtainLoginAccessToken(DataTestRig.signInCode(backend, "anna"), null)).blockingGet() }
        val manager = BrileroProfileManager(
            PseudoProfileManager(PseudoProfileHandlerImpl(PseudoProfileProxyImpl())),
            RealProfileManager(ProfileHandlerImpl(ProfileApiProxyImpl()), AvatarCreatorPrefixBuilderImpl()),
            PseudoProfileBookmarksManager(PseudoBookmarkHandlerImpl(BookmarkProxyImpl())),
            RealProfileBookmarksManager(RealBookmarkHandlerImpl())
        ) {}
        Components.register(manager)

        var created: ProfileData? = null
        var failure: Throwable? = null
        manager.createProfile(ProfileCreateBodyImpl("brilero", "Kiki"), null, null, null, emptyList())
            .subscribe({ created = it }, { failure = it })
        idleUntil { created != null || failure != null }
        if (failure != null) throw AssertionError("createProfile failed", failure)

        val stored = offMain { Components.get(UserRoomDatabaseAccessLayer::class.java)!!.brileroProfileDAO.getAllData() }
        assertEquals(listOf("Kiki"), stored.map { it.name })
        assertEquals(created!!.profileId, stored[0].profileId)

        manager.changeSelectedProfile(stored[0])
        var saved = false
        manager.addCharacterToFavorites("c1", object : DBActionListener {
            override fun onSuccess() { saved = true }
            override fun onFailed() {}
        })
        idleUntil { saved || offMain { Components.get(UserRoomDatabaseAccessLayer::class.java)!!.brileroProfileDAO.getAllData() }[0].favoriteIds?.contains("c1") == true }
        assertTrue(manager.isFavorite("c1"))
        val again = offMain { Components.get(UserRoomDatabaseAccessLayer::class.java)!!.brileroProfileDAO.getAllData() }
        assertTrue(again[0].favoriteIds!!.contains("c1"))
    }
}
