package de.brilero.vod.ui.profile

import android.view.View
import android.widget.TextView
import backend.BackendServer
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
 * From the app's start: a user with two profiles picks "Kiki", opens the side bar and switches to "Lulu" on its
 * profile overview; the side bar goes back to its first tab, the profile tab, now of "Lulu".
 * Its own sandbox (the instrumented package named): a first start of a new user, apart from the other App tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.profile.switch"])
class SwitchProfileJobTest {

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
    fun switchingTheProfileInTheSideBarShowsTheNewProfilesTab() {
        val main = ProfileJobRig.signedInStart("dora") {
            ProfileJobRig.createProfile("Kiki", "sa1")
            ProfileJobRig.createProfile("Lulu", "sa2")
        }
        settle { textView(main.window.decorView, "Kiki") != null }
        clickableParent(textView(main.window.decorView, "Kiki")!!).performClick()
        settle { shown(main).any { it is HomeFragment } && main.findViewById<View>(R.id.profile_avatar)?.hasOnClickListeners() == true }
        main.findViewById<View>(R.id.profile_avatar)!!.performClick()
        fun sideBar() = shown(main).filterIsInstance<SideBarDialog>().singleOrNull()?.dialog
        fun profileName() = sideBar()?.findViewById<TextView>(R.id.tv_profile_name)?.takeIf { it.isShown }?.text?.toString()
        settle { profileName() == "Kiki" && sideBar()?.findViewById<View>(R.id.switch_profile_iv)?.hasOnClickListeners() == true }

        sideBar()!!.findViewById<View>(R.id.switch_profile_iv)!!.performClick()
        settle { sideBar()?.let { textView(it.window!!.decorView, "Lulu") } != null }
        clickableParent(textView(sideBar()!!.window!!.decorView, "Lulu")!!).performClick()
        settle { profileName() == "Lulu" }
        assertEquals("Lulu", profileName())
    }
}
