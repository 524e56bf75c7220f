package de.brilero.vod.ui.generic

import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.tap
import de.brilero.vod.ui.AppStartRig.textView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ApiConfig
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.playback.generic.PlaybackManager
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.details.fragment.AudioWorldDetailPageFragment
import de.brilero.vod.ui.details.fragment.LegalLinksDialogFragment
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.favorites.FavoritesFragment
import de.brilero.vod.ui.sidebar.SideBarDialog
import de.brilero.vod.ui.tabs.ui.BrileroSelectConfigTabFragment
import de.brilero.vod.ui.tabs.ui.BrileroTabFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * From home, the menus of the app's frame: the bottom menu opens the audio world page and home again, the top
 * navigation's avatar the sidebar, whose favourites entry closes it and opens the favourites page;
 * its legal links button the legal links dialog, whose privacy settings open the privacy manager; the top bar's
 * radio widget plays the radio; the sidebar's config switch reloads home with the chosen config's page and bottom
 * menu (the stand-in's preschool config: one stripe, one menu item). (The filtered home, which the stand-in's menus
 * do not offer, opens from a link: DeeplinkJobTest.)
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class NavigationJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // its own App's components (Components keeps the first instance of a class: an App before in this sandbox would
        // leave its analytics to this one)
        backend = AppStartRig.startApp(folder) {
            DataTestRig.resetComponents()
            System.setProperty("brilero.datakitten.url", it.baseUrl() + "/api/InputMobile")
        }
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.setProperty("brilero.datakitten.url", "http://127.0.0.1:9/api/InputMobile")
        org.koin.core.context.stopKoin()
    }

    private fun all(activity: FragmentActivity): List<Fragment> {
        fun collect(list: List<Fragment>): List<Fragment> = list.filter { it.isAdded }.flatMap { listOf(it) + collect(it.childFragmentManager.fragments) }
        return collect(activity.supportFragmentManager.fragments)
    }

    private fun bottomMenuItem(activity: FragmentActivity, index: Int): View {
        val list = activity.findViewById<ViewGroup>(R.id.bottom_menu_recycler_view)
        return list!!.getChildAt(index)
    }

    @Test
    fun bottomMenuAndSidebarOpenTheirPages() {
        val controller = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val activity = controller.get()
        passWelcome(activity)
        settle { shown(activity).any { it is HomeFragment } && activity.findViewById<ViewGroup>(R.id.bottom_menu_recycler_view)?.childCount == 3 }

        bottomMenuItem(activity, 1).performClick()
        settle { shown(activity).any { it is AudioWorldDetailPageFragment } }
        assertTrue(shown(activity).any { it is AudioWorldDetailPageFragment })

        bottomMenuItem(activity, 0).performClick()
        settle { shown(activity).any { it is HomeFragment } }
        assertTrue(shown(activity).any { it is HomeFragment })
        assertFalse(shown(activity).any { it is AudioWorldDetailPageFragment })

        activity.findViewById<View>(R.id.profile_avatar)!!.performClick()
        settle { all(activity).any { it is BrileroTabFragment } }
        assertTrue(shown(activity).any { it is SideBarDialog })

        all(activity).filterIsInstance<BrileroTabFragment>().single().requireView().findViewById<View>(R.id.item_favorite)!!.performClick()
        settle { shown(activity).any { it is FavoritesFragment } && shown(activity).none { it is SideBarDialog } }
        assertTrue(shown(activity).any { it is FavoritesFragment })
        assertFalse(shown(activity).any { it is SideBarDialog })

        activity.findViewById<View>(R.id.iv_legal_links)!!.performClick()
        settle { shown(activity).any { it is LegalLinksDialogFragment } }
        assertTrue(shown(activity).any { it is LegalLinksDialogFragment })
        controller.pause().stop().destroy()
    }

    // a sandbox of its own: the analytics handler (static) takes its endpoint and send queue from the sandbox's first test
    @Test
    @Config(instrumentedPackages = ["de.brilero.vod.ui.generic.privacy"])
    fun legalLinksPrivacySettingsOpenThePrivacyManager() {
        val controller = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val activity = controller.get()
        passWelcome(activity)
        settle { shown(activity).any { it is HomeFragment } }
        tap(activity.findViewById(R.id.iv_legal_links)!!)
        fun links() = shown(activity).filterIsInstance<LegalLinksDialogFragment>().firstOrNull()?.dialog?.window?.decorView
        fun item() = links()?.let { textView(it, "Datenschutz-Einstellungen") }
        settle { (links()?.findViewById<RecyclerView>(R.id.legal_links_rv)?.adapter?.itemCount ?: 0) > 0 }
        // a user's scroll to the end of the list, where the privacy settings are
        links()!!.findViewById<RecyclerView>(R.id.legal_links_rv)!!.run { scrollToPosition(adapter!!.itemCount - 1) }
        settle { item() != null }
        tap(clickableParent(checkNotNull(item()) { "no privacy settings among the legal links" }))
        // the privacy manager (the consent stand-in shows none) and its page view, as the analytics endpoint got it
        val pageView = { backend.analyticsEvents().any { it.getAsJsonObject("params")?.get("page_name")?.asString.orEmpty().contains("datenschutzeinstellungen") } }
        settle { pageView() && shown(activity).none { it is LegalLinksDialogFragment } }
        assertTrue(pageView())
        assertFalse(shown(activity).any { it is LegalLinksDialogFragment })
        controller.pause().stop().destroy()
    }

    // a sandbox of its own: the chosen config stays in the App's components (static), which later tests would start with
    @Test
    @Config(instrumentedPackages = ["de.brilero.vod.ui.generic.configswitch"])
    fun sidebarConfigSwitchShowsTheChosenConfigsHome() {
        val controller = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val activity = controller.get()
        passWelcome(activity)
        settle { shown(activity).any { it is HomeFragment } && textView(activity.window.decorView, "Spiele") != null }

        activity.findViewById<View>(R.id.profile_avatar)!!.performClick()
        settle { all(activity).any { it is BrileroTabFragment } }
        all(activity).filterIsInstance<BrileroTabFragment>().single().requireView().findViewById<View>(R.id.item_config_switch)!!.performClick()
        settle { all(activity).any { it is BrileroSelectConfigTabFragment } }
        val choice = all(activity).filterIsInstance<BrileroSelectConfigTabFragment>().single().requireView()
        choice.findViewById<View>(R.id.toggolino_profile_button)!!.performClick()
        choice.findViewById<View>(R.id.next_page_button)!!.performClick()

        val menu = { activity.findViewById<ViewGroup>(R.id.bottom_menu_recycler_view) }
        settle {
            shown(activity).none { it is SideBarDialog } && textView(activity.window.decorView, "Serien") != null &&
                textView(activity.window.decorView, "Spiele") == null && menu()?.isShown == true && menu()?.childCount == 1
        }
        assertTrue(Components.get(ApiConfig::class.java)!!.isToggolinoConfig)
        assertTrue(shown(activity).any { it is HomeFragment })
        assertNotNull(textView(activity.window.decorView, "Serien"))
        assertNull(textView(activity.window.decorView, "Spiele"))
        assertTrue(menu()!!.isShown)
        assertEquals(1, menu()!!.childCount)
        // Toggolino's "Serien" (variant default_toggolino) is a horizontal stripe, not a collection grid.
        settle { AppStartRig.stripeOf(activity.window.decorView) { it is SeriesItem } != null }
        val stripe = AppStartRig.stripeOf(activity.window.decorView) { it is SeriesItem }!!
        assertEquals(LinearLayoutManager.HORIZONTAL, (stripe.layoutManager as LinearLayoutManager).orientation)
        controller.pause().stop().destroy()
    }

    @Test
    fun theTopBarsRadioWidgetPlaysTheRadio() {
        val controller = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val activity = controller.get()
        passWelcome(activity)
        fun radio() = activity.findViewById<View>(R.id.top_navigation_view)?.findViewById<View>(R.id.radio_content)
        settle { radio() != null }
        // the widget itself takes the click (its layout's root fills it), as a finger's touch finds it
        tap(clickableParent(checkNotNull(radio()) { "no radio widget in the top bar" }))
        // the default channel's stream plays: the app's playback is started and the widget shows it playing
        val playback = Components.get(PlaybackManager::class.java)!!
        val waves = activity.findViewById<View>(R.id.radio_widget_lottie_animation)!!
        settle { playback.inPlaybackState(PlaybackState.Started) && waves.isShown }
        assertTrue(playback.inPlaybackState(PlaybackState.Started))
        assertTrue(waves.isShown)
        controller.pause().stop().destroy()
    }
}
