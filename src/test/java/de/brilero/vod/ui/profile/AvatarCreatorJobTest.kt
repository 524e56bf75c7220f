package de.brilero.vod.ui.profile

import android.view.View
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * From the app's start: the side bar's avatar card opens the profile's avatars; the shared avatar opens in the
 * avatar creator (its 3D view on the libGDX host stand-in), another skin colour is chosen, and saving takes the
 * renderer's screenshot and creates a custom avatar for the profile, with its image; the avatars show again.
 * Its own sandbox (the instrumented package named): a first start of a new user, apart from the other App tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.profile.creator"])
class AvatarCreatorJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // its own App's components: an App before in this sandbox would leave its connectivity receiver to the signed-in
        // restart's internet check (Components keeps the first instance of a class)
        backend = AppStartRig.startApp(folder) { DataTestRig.resetComponents() }
    }

    @After
    fun stopBackend() {
        backend.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun anEditedSharedAvatarIsSavedAsACustomAvatarWithItsScreenshot() {
        val create = ProfileJobRig.creatorWithSecondSkinColour()
        // the renderer has the chosen layer's texture before the save
        create.findViewById<View>(R.id.btn_avatar_creator_save)!!.performClick()
        val profile = { Components.get(BrileroProfileManager::class.java)!!.currentRealProfile!! }
        settle { profile().avatar.size == 2 }
        val avatars = profile().avatar
        assertEquals(2, avatars.size)
        val custom = avatars.last()
        assertTrue(custom.id != "sa1" && custom.imageUrl!!.startsWith(backend.baseUrl() + "/img/"))
        // back on the avatars
        settle { create.findViewById<View>(R.id.avatar_overview_rv)?.isShown == true }
        assertTrue(create.findViewById<View>(R.id.avatar_overview_rv)?.isShown == true)
    }
}
