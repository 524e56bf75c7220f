package de.brilero.vod.ui.profile

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import backend.BackendServer
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.dialog.alert.DeleteProfileDialog
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.sidebar.SideBarDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * From the app's start: a user with two profiles signs in and picks "Kiki"; the side bar's profile tab has the
 * delete button, whose confirm dialog keeps the profile on its no option and deletes it on its yes option. The
 * options are touched as a finger does, at their middle on the screen, so the touch goes to whatever the
 * dialog shows there.
 * Its own sandbox (the instrumented package named): a first start of a new user, apart from the other App tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.profile.delete"])
class DeleteProfileJobTest {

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

    /** A finger's touch, down and up, at the middle of [view] in its window. */
    private fun touch(view: View) {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val x = location[0] + view.width / 2f
        val y = location[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The names of the profiles stored on the device, read as the app reads them (its answer comes on the main looper). */
    private fun profileNames(): List<String?> {
        var names: List<String?>? = null
        Components.get(BrileroProfileManager::class.java)!!.getAllProfilesFromLocalOrEmptyList()
            .subscribe { profiles -> names = profiles.map { it.name }.sorted() }
        settle { names != null }
        return checkNotNull(names)
    }

    @Test
    fun theDeleteDialogKeepsTheProfileOnNoAndDeletesItOnYes() {
        val main = ProfileJobRig.signedInStart("dora") {
            ProfileJobRig.createProfile("Kiki", "sa1")
            ProfileJobRig.createProfile("Lulu", "sa2")
        }
        settle { textView(main.window.decorView, "Kiki") != null }
        clickableParent(textView(main.window.decorView, "Kiki")!!).performClick()
        settle { shown(main).any { it is HomeFragment } && main.findViewById<View>(R.id.profile_avatar)?.hasOnClickListeners() == true }
        main.findViewById<View>(R.id.profile_avatar)!!.performClick()
        fun sideBar() = shown(main).filterIsInstance<SideBarDialog>().singleOrNull()?.dialog
        fun deleteDialog() = shown(main).filterIsInstance<DeleteProfileDialog>().singleOrNull()?.dialog
        settle { sideBar()?.findViewById<View>(R.id.iv_delete_profile)?.hasOnClickListeners() == true }
        assertEquals(listOf("Kiki", "Lulu"), profileNames())

        sideBar()!!.findViewById<View>(R.id.iv_delete_profile)!!.performClick()
        settle { deleteDialog()?.findViewById<View>(R.id.no_option)?.isShown == true }
        touch(deleteDialog()!!.findViewById<View>(R.id.no_option)!!)
        settle { deleteDialog() == null }
        assertFalse(shown(main).any { it is DeleteProfileDialog })
        assertEquals(listOf("Kiki", "Lulu"), profileNames())

        sideBar()!!.findViewById<View>(R.id.iv_delete_profile)!!.performClick()
        settle { deleteDialog()?.findViewById<View>(R.id.yes_option)?.isShown == true }
        touch(deleteDialog()!!.findViewById<View>(R.id.yes_option)!!)
        settle { profileNames() == listOf("Lulu") }
        assertEquals(listOf("Lulu"), profileNames())
    }
}
