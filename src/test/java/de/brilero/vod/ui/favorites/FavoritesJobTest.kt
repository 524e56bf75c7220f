/*
 * Drives the app end to end under Robolectric against a local backend. The @Before starts the
 * backend and the app's components, and the test builds the main activity and passes the welcome
 * screen. It then opens the series page from home, taps its favourite control, and opens the
 * favourites page through the bottom menu. Each step waits with settle, because the looper is
 * paused and the work runs later. The @After tears things down in order: first the activity's
 * lifecycle, then the backend, then Koin, so the next test can start them again.
 */
package de.brilero.vod.ui.favorites

import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.details.vertical.SeriesVerticalDetailPageFragment
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * From the app's start: the favourite button of the series page marks the series' character as a
 * favourite of the guest's profile; the bottom menu's favourites item then shows the favourites page
 * with that character's card.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class FavoritesJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var controller: ActivityController<MainActivityBrilero>? = null

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun favouriteAddedOnTheSeriesPageShowsOnTheFavouritesPage() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        // Home's stripes come from the backend after start, so the "Serie" card is awaited before
        // it is tapped.
        settle { textView(activity.window.decorView, "Serie") != null }
        clickableParent(textView(activity.window.decorView, "Serie")!!).performClick()
        settle { shown(activity).any { it is SeriesVerticalDetailPageFragment } }

        val series = shown(activity).filterIsInstance<SeriesVerticalDetailPageFragment>().single()
        // The click goes to the button's container, while the selected state is read from the
        // inner button below.
        series.requireView().findViewById<View>(R.id.vertical_detail_page_favorite_button_container)!!.performClick()
        val button = series.requireView().findViewById<View>(R.id.vertical_detail_page_favorite_button)!!
        // The selected state changes only after the click has been processed, so it is awaited
        // before the assertions.
        settle { button.isSelected }
        assertTrue(button.isSelected)
        // The profile store must hold the same id, c1, that the favourites card is checked for at
        // the end.
        assertTrue(Components.get(BrileroProfileManager::class.java).isFavorite("c1"))

        // the third item of the bottom menu is "Favoriten"
        activity.findViewById<RecyclerView>(R.id.bottom_menu_recycler_view)!!.getChildAt(2).performClick()
        // The page's heading appearing marks that the favourites page has been shown.
        settle { textView(activity.window.decorView, "Meine Favoriten") != null }
        val favorites = shown(activity).filterIsInstance<FavoritesFragment>().single()
        val cards = favorites.requireView().findViewById<RecyclerView>(R.id.collection_grid)!!.adapter as ItemBridgeAdapter
        // Exactly one card, since the single favourite added above is the only one expected.
        assertEquals(1, cards.itemCount)
        assertEquals("c1", (cards.getItem(0) as CharacterItem).id)
    }
}
