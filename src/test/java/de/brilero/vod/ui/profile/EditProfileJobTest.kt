package de.brilero.vod.ui.profile

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.R
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.sidebar.SideBarDialog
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
import org.robolectric.shadows.ShadowDialog

/**
 * From the app's start: a user with one profile signs in and picks it, home shows; the top navigation's avatar opens the
 * side bar's profile tab, whose edit button opens the profile's edit flow. The profile gets a new name; on the
 * avatar grid a shared avatar is deleted after its confirm dialog (hidden for the profile) and the other one
 * is kept; the randomizer tile opens the randomizer, which shows a random avatar from the backend; saving
 * updates the profile.
 * Its own sandbox (the instrumented package named): a first start of a new user, apart from the other App tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.profile.edit"])
class EditProfileJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        backend.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun profileIsRenamedAndASharedAvatarDeletedAfterItsConfirmDialog() {
        val main = ProfileJobRig.signedInStart("ben") { ProfileJobRig.createProfile("Kiki", "sa1") }
        // after the sign-in the profile overview asks for the profile
        settle { textView(main.window.decorView, "Kiki") != null }
        clickableParent(textView(main.window.decorView, "Kiki")!!).performClick()
        settle { shown(main).any { it is HomeFragment } && main.findViewById<View>(R.id.profile_avatar)?.hasOnClickListeners() == true }
        main.findViewById<View>(R.id.profile_avatar)!!.performClick()
        fun sideBar() = shown(main).filterIsInstance<SideBarDialog>().singleOrNull()?.dialog
        settle { sideBar()?.findViewById<View>(R.id.iv_edit_icon)?.hasOnClickListeners() == true }
        sideBar()!!.findViewById<View>(R.id.iv_edit_icon)!!.performClick()
        val create = ProfileJobRig.startedActivity(main).get()
        settle { create.findViewById<View>(R.id.next_page_button) != null }

        create.findViewById<View>(R.id.next_page_button)!!.performClick()
        settle { create.findViewById<EditText>(R.id.tv_create_profile_name)?.text?.toString() == "Kiki" }
        create.findViewById<EditText>(R.id.tv_create_profile_name)!!.setText("Lulu")
        create.findViewById<View>(R.id.next_page_button)!!.performClick()
        settle { (create.findViewById<RecyclerView>(R.id.avatar_overview_rv)?.childCount ?: 0) > 2 }
        val grid = create.findViewById<RecyclerView>(R.id.avatar_overview_rv)!!

        // the randomizer tile, sa1 (the active one), sa2
        grid.getChildAt(2).performClick()
        create.findViewById<View>(R.id.avatar_overview_delete_cl)!!.performClick()
        settle { ShadowDialog.getLatestDialog()?.let { textView(it.window!!.decorView, "OK") } != null }
        clickableParent(textView(ShadowDialog.getLatestDialog()!!.window!!.decorView, "OK")!!).performClick()
        settle { grid.childCount == 2 }
        assertEquals(2, grid.childCount)

        // the randomizer tile: a random avatar from the backend, then back to the avatars
        grid.getChildAt(0).performClick()
        settle { create.findViewById<View>(R.id.action_randomize_button_layout)?.isShown == true }
        create.findViewById<View>(R.id.action_randomize_button_layout)!!.performClick()
        settle { create.findViewById<View>(R.id.avatar_randomizer_bottom_menu_cl)?.isShown == true }
        assertTrue(create.findViewById<View>(R.id.avatar_randomizer_bottom_menu_cl)!!.isShown)
        create.findViewById<View>(R.id.iv_back)!!.performClick()
        settle { create.findViewById<RecyclerView>(R.id.avatar_overview_rv)?.childCount == 2 }
        val avatars = create.findViewById<RecyclerView>(R.id.avatar_overview_rv)!!

        avatars.getChildAt(1).performClick()
        create.findViewById<View>(R.id.avatar_overview_check_cl)!!.performClick()
        create.findViewById<View>(R.id.avatar_overview_save_btn)!!.performClick()
        settle { create.isFinishing }

        assertTrue(create.isFinishing)
        val profile = Components.get(BrileroProfileManager::class.java)!!.currentRealProfile!!
        assertEquals("Lulu", profile.name)
        assertEquals("sa1", profile.activeAvatarId)
        assertEquals(listOf("sa2"), profile.hiddenAvatarIds)
    }
}
