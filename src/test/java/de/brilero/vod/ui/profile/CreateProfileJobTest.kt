package de.brilero.vod.ui.profile

import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * From the app's start: a signed-in user without profiles gets the welcome page's profile overview; its
 * new-profile tile opens the profile creation (config, name, avatar). A name the backend's check refuses
 * shows the name error, an empty one cannot be sent, one against the local rules shows the guidelines; a
 * good name leads to the avatar grid, and saving creates the profile through BrileroProfileManager, selects
 * it and returns to the app, which goes home.
 * Its own sandbox (the instrumented package named): a first start of a new user, apart from the other App tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.profile.create"])
class CreateProfileJobTest {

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
    fun newProfileWithCheckedNameAndAvatarIsCreatedAndSelected() {
        val main = ProfileJobRig.signedInStart("anna")
        settle { textView(main.window.decorView, "Neues Profil") != null }
        clickableParent(checkNotNull(textView(main.window.decorView, "Neues Profil"))).performClick()
        val create = ProfileJobRig.startedActivity(main).get()
        settle { create.findViewById<View>(R.id.profile_school_card) != null }

        create.findViewById<View>(R.id.profile_school_card)!!.performClick()
        create.findViewById<View>(R.id.next_page_button)!!.performClick()
        settle { create.findViewById<View>(R.id.tv_create_profile_name) != null }
        val name = create.findViewById<EditText>(R.id.tv_create_profile_name)!!
        assertFalse(create.findViewById<View>(R.id.tv_create_profile_name_error)!!.isShown)
        name.setText("doof")
        create.findViewById<View>(R.id.next_page_button)!!.performClick()
        settle { create.findViewById<View>(R.id.tv_create_profile_name_error)!!.isShown }
        val error = create.findViewById<TextView>(R.id.tv_create_profile_name_error)!!
        assertTrue(error.isShown)
        assertEquals("Diesen Namen kannst du leider nicht nehmen.", error.text.toString())
        assertFalse(create.findViewById<View>(R.id.next_page_button)!!.isEnabled)
        // an empty name cannot be sent; one that breaks the local rules shows the guidelines
        name.setText("")
        assertFalse(create.findViewById<View>(R.id.next_page_button)!!.isEnabled)
        name.setText("Ki!")
        create.findViewById<View>(R.id.next_page_button)!!.performClick()
        settle { error.text.toString() == "Bis zu 20 Zeichen: nur Buchstaben, Zahlen, Leerzeichen und Bindestriche." }
        assertEquals("Bis zu 20 Zeichen: nur Buchstaben, Zahlen, Leerzeichen und Bindestriche.", error.text.toString())

        name.setText("Kiki")
        create.findViewById<View>(R.id.next_page_button)!!.performClick()
        settle { (create.findViewById<RecyclerView>(R.id.avatar_overview_rv)?.childCount ?: 0) > 1 }
        // the grid's first tile is the randomizer; the next one the first shared avatar
        create.findViewById<RecyclerView>(R.id.avatar_overview_rv)!!.getChildAt(1).performClick()
        create.findViewById<View>(R.id.avatar_overview_check_cl)!!.performClick()
        create.findViewById<View>(R.id.avatar_overview_save_btn)!!.performClick()
        settle { create.isFinishing && shown(main).any { it is HomeFragment } }

        assertTrue(create.isFinishing)
        assertTrue(shown(main).any { it is HomeFragment })
        val profile = Components.get(BrileroProfileManager::class.java)!!.currentRealProfile!!
        assertEquals("Kiki", profile.name)
        assertEquals("brilero", profile.platform)
        assertEquals("sa1", profile.activeAvatarId)
    }
}
