package de.brilero.vod.ui.startup

import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.profile.ProfileJobRig
import de.brilero.vod.ui.sidebar.SideBarDialog
import de.brilero.vod.ui.startup.step.StopServicesStep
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
import java.util.Queue

/**
 * The update flow (UpdateStepCreator): a signed-in user at home makes a new profile of the same config through the
 * side bar's profiles; the profile creation selects it and applies the config (Navigator.applySavedConfig), which
 * runs the update flow's steps to their end (its splash screen through its loading splash step) and leaves the app at
 * home with the new profile. A sandbox of its own: a first start of a new user.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.startup.update"])
class UpdateFlowJobTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; startApp receives it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Set in startBackend and stopped in stopBackend, so it lives exactly one test.
     */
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

    /**
     * Returns added fragments at every depth, a parent before its children, so the side bar dialog
     * is found whichever manager holds it.
     */
    private fun all(activity: FragmentActivity): List<Fragment> {
        // Fragments no longer added are dropped along with their children.
        fun collect(list: List<Fragment>): List<Fragment> = list.filter { it.isAdded }.flatMap { listOf(it) + collect(it.childFragmentManager.fragments) }
        return collect(activity.supportFragmentManager.fragments)
    }

    @Test
    fun aNewProfileOfTheSameConfigMadeFromHomeRunsTheUpdateFlow() {
        // The profile Kiki is created before the restart, so the signed-in start lists it.
        val main = ProfileJobRig.signedInStart("clara") { ProfileJobRig.createProfile("Kiki", "sa1") }
        settle { textView(main.window.decorView, "Kiki") != null }
        clickableParent(textView(main.window.decorView, "Kiki")!!).performClick()
        settle { shown(main).any { it is HomeFragment } }

        // the side bar's profile tab, its profile switch: the profile overview
        main.findViewById<View>(R.id.profile_avatar)!!.performClick()
        // isShown needs the icon and all its ancestors visible, so a side bar still opening does
        // not pass.
        settle { all(main).filterIsInstance<SideBarDialog>().singleOrNull()?.dialog?.findViewById<View>(R.id.switch_profile_iv)?.isShown == true }
        all(main).filterIsInstance<SideBarDialog>().single().dialog!!.findViewById<View>(R.id.switch_profile_iv)!!.performClick()
        // Neues Profil is the overview's entry that starts profile creation; its text is polled
        // because the overview fills in after the tap.
        settle { all(main).filterIsInstance<SideBarDialog>().single().dialog?.window?.decorView?.let { textView(it, "Neues Profil") } != null }
        val sideBar = all(main).filterIsInstance<SideBarDialog>().single().dialog!!.window!!.decorView
        clickableParent(textView(sideBar, "Neues Profil")!!).performClick()
        // startedActivity waits for the startActivity intent and builds CreateProfileActivity from
        // it.
        val create = ProfileJobRig.startedActivity(main).get()
        settle { create.findViewById<View>(R.id.profile_school_card) != null }
        // The school card chooses the config, which the same config as Kiki's keeps the flow on
        // the update path described above; next goes to the name page.
        create.findViewById<View>(R.id.profile_school_card)!!.performClick()
        create.findViewById<View>(R.id.next_page_button)!!.performClick()
        settle { create.findViewById<View>(R.id.tv_create_profile_name) != null }
        create.findViewById<EditText>(R.id.tv_create_profile_name)!!.setText("Lulu")
        create.findViewById<View>(R.id.next_page_button)!!.performClick()
        // At least two children are needed so that getChildAt(1) exists.
        settle { (create.findViewById<RecyclerView>(R.id.avatar_overview_rv)?.childCount ?: 0) > 1 }
        // Picks the second avatar, confirms it and saves, which creates and selects the profile.
        create.findViewById<RecyclerView>(R.id.avatar_overview_rv)!!.getChildAt(1).performClick()
        create.findViewById<View>(R.id.avatar_overview_check_cl)!!.performClick()
        create.findViewById<View>(R.id.avatar_overview_save_btn)!!.performClick()

        // the flow's queues (private): the update flow's own (only it holds StopServicesStep), run to its end
        val flow = (main as de.brilero.vod.ui.generic.MainActivity).startupFlow
        // The field may be null, so the cast is to a nullable Queue and callers use safe calls.
        fun queue(name: String) = StartupFlow::class.java.getDeclaredField(name).apply { isAccessible = true }.get(flow) as Queue<*>?
        settle { create.isFinishing && queue("backupStepQueue")?.any { it is StopServicesStep } == true && flow.isQueueEmpty && shown(main).any { it is HomeFragment } }
        assertTrue(queue("backupStepQueue")!!.any { it is StopServicesStep })
        assertTrue(flow.isQueueEmpty)
        assertTrue(shown(main).any { it is HomeFragment })
        // The current real profile being Lulu shows the save selected the new profile, not Kiki.
        assertEquals("Lulu", Components.get(BrileroProfileManager::class.java)!!.currentRealProfile!!.name)
    }
}
