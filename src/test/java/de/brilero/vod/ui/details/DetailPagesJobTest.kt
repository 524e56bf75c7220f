package de.brilero.vod.ui.details

import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.card
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.stripeOf
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.tap
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.fakeOf
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.details.fragment.BrandWorldDetailsPageFragment
import de.brilero.vod.ui.details.fragment.CharacterDetailPageFragment
import de.brilero.vod.ui.details.fragment.LegalLinksDialogFragment
import de.brilero.vod.ui.details.fragment.LegalPagesDialogFragment
import de.brilero.vod.ui.details.fragment.MarketingWorldDetailPageFragment
import android.content.Intent
import android.net.Uri
import android.widget.Spinner
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.ui.details.fragment.ErrorPageFragment
import de.brilero.vod.ui.details.vertical.SeriesVerticalDetailPageFragment
import de.brilero.vod.ui.favorites.FavoritesFragment
import de.brilero.vod.ui.fragment.welcome.GuestWelcomeScreenFragment
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import de.brilero.vod.ui.modular.presenter.card.brandworld.ImageTextModuleReadMoreDialog
import de.brilero.vod.ui.modular.view.ModularPageView
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * From the app's start, the detail pages that the stand-in's config maps: home's character card of Kalle (c2,
 * mapped to "character_main_page") opens the character page with its worlds; there the brand world card opens
 * the brand world page with the brand's videos, and, back on the character page, the marketing card its
 * marketing world page (mapped through marketing_mapping) with its games; the legal links dialog's "Impressum"
 * opens the legal page with the stand-in's text. Home's card of Lumi (c3, a character with no content and no page)
 * opens the error page; Kalle's page repeats its series "Kiki und Kalle" with a season selector of its two seasons;
 * on a tablet the marketing page "Das Abo" (MWD86, by its link) opens its text's read-more dialog, on a phone it
 * expands the whole text in place and collapses it again. With Kiki (c1) mapped to a character page too, the favourite
 * button of Kalle's page, left for Kiki's page from the favourites page and come back to, stores Kalle, not Kiki.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DetailPagesJobTest {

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

    /** Taps the card of the character [id] on home's "Figuren" stripe, swiped to its [position]. */
    private fun tapCharacterCard(activity: FragmentActivity, id: String, position: Int) {
        passWelcome(activity)
        val character = { item: Any? -> (item as? CharacterItem)?.id == id }
        settle { stripeOf(activity.window.decorView, character) != null }
        stripeOf(activity.window.decorView, character)!!.scrollToPosition(position)
        settle { card(activity.window.decorView, character) != null }
        tap(card(activity.window.decorView, character)!!)
    }

    private fun openCharacterPage(activity: FragmentActivity): CharacterDetailPageFragment {
        // Kalle is the second card of home's "Figuren" stripe: the user swipes the stripe to it
        tapCharacterCard(activity, "c2", 1)
        settle { shown(activity).any { it is CharacterDetailPageFragment } }
        return shown(activity).filterIsInstance<CharacterDetailPageFragment>().single()
    }

    private fun modularPageIn(view: View): ModularPageView? {
        if (view is ModularPageView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) modularPageIn(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun <T : View> viewIn(view: View, type: Class<T>): T? {
        if (type.isInstance(view) && view.isShown) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) viewIn(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun characterCardOpensTheCharacterPageWhoseCardsOpenTheBrandAndMarketingWorlds() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        val page = openCharacterPage(activity)
        // the character page's "Welten" stripe lists the stand-in's brand worlds
        val brand = { item: Any? -> (item as? BrandItem)?.brandName == "Kikis Welt" }
        settle { page.view?.let { card(it, brand) } != null }
        assertNotNull(card(page.requireView(), brand))
        tap(card(page.requireView(), brand)!!)
        settle { shown(activity).any { it is BrandWorldDetailsPageFragment } }
        val brandPage = shown(activity).filterIsInstance<BrandWorldDetailsPageFragment>().single()
        // the brand world page's "Videos" stripe with the stand-in's series
        val series = { item: Any? -> (item as? ContentItem)?.title == "Kiki und Kalle" }
        settle { brandPage.view?.let { card(it, series) } != null }
        assertNotNull(card(brandPage.requireView(), series))

        activity.onBackPressedDispatcher.onBackPressed()
        settle { shown(activity).any { it is CharacterDetailPageFragment } && shown(activity).none { it is BrandWorldDetailsPageFragment } }
        val marketing = { item: Any? -> (item as? MarketingItem)?.marketingName == "Sommerwelt" }
        val characterPage = shown(activity).filterIsInstance<CharacterDetailPageFragment>().single()
        settle { characterPage.view?.let { card(it, marketing) } != null }
        tap(card(characterPage.requireView(), marketing)!!)
        settle { shown(activity).any { it is MarketingWorldDetailPageFragment } }
        val marketingPage = shown(activity).filterIsInstance<MarketingWorldDetailPageFragment>().single()
        // its "Aktionsspiele" stripe with the stand-in's games
        val memory = { item: Any? -> (item as? ContentItem)?.title == "Memory" }
        settle { marketingPage.view?.let { card(it, memory) } != null }
        assertNotNull(card(marketingPage.requireView(), memory))
    }

    @Test
    fun legalLinkOpensTheLegalPage() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "Serie") != null }
        tap(activity.findViewById<View>(R.id.iv_legal_links)!!)
        settle { shown(activity).any { it is LegalLinksDialogFragment } }
        fun dialogView(type: Class<out Fragment>) = shown(activity).filterIsInstance<DialogFragment>().firstOrNull { type.isInstance(it) }?.dialog?.window?.decorView
        settle { dialogView(LegalLinksDialogFragment::class.java)?.let { textView(it, "Impressum") } != null }
        tap(clickableParent(textView(dialogView(LegalLinksDialogFragment::class.java)!!, "Impressum")!!))
        val text = "Beispielanbieter, Musterstraße 1, 00000 Musterstadt."
        settle { dialogView(LegalPagesDialogFragment::class.java)?.let { textView(it, text) } != null }
        assertTrue(shown(activity).any { it is LegalPagesDialogFragment })
        assertNotNull(textView(dialogView(LegalPagesDialogFragment::class.java)!!, text))
    }

    @Test
    fun characterWithoutContentOpensTheErrorPage() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        // Lumi is the third card of home's "Figuren" stripe
        tapCharacterCard(activity, "c3", 2)
        settle { shown(activity).any { it is ErrorPageFragment } }
        val page = shown(activity).filterIsInstance<ErrorPageFragment>().single()
        // the error page's stripe offers the stand-in's series instead
        val series = { item: Any? -> (item as? ContentItem)?.title == "Kiki und Kalle" }
        settle { page.view?.let { card(it, series) } != null }
        assertNotNull(card(page.requireView(), series))
    }

    @Test
    fun seasonSelectorOfTheCharacterPageOffersTheSeriesSeasons() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        val page = openCharacterPage(activity)
        // the repeater is the page's third module: the user scrolls down to it
        settle { page.view?.let { modularPageIn(it) } != null }
        modularPageIn(page.requireView())!!.scrollToPosition(2)
        settle { page.view?.let { viewIn(it, Spinner::class.java) }?.adapter?.count == 3 }
        val spinner = viewIn(page.requireView(), Spinner::class.java)!!
        // the series' two seasons and all of them
        assertEquals(listOf("Alle Staffeln", "Staffel 1", "Staffel 2"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() })
        // the stripe beside it lists the series' episodes of both seasons
        val stripe = generateSequence(spinner.parent as? View) { it.parent as? View }.firstNotNullOf { it.findViewById<RecyclerView>(R.id.content) }
        val episodes = stripe.adapter as ItemBridgeAdapter
        assertEquals(listOf("Der Drachen", "Im Zoo", "Der Schneemann"), (0 until episodes.itemCount).map { (episodes.getItem(it) as EpisodeItem).title })
    }

    @Test
    fun favouriteOfACharacterPageComeBackToFromAnotherStoresItsOwnCharacter() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        val profile = Components.get(BrileroProfileManager::class.java)
        fun characterPage() = shown(activity).filterIsInstance<CharacterDetailPageFragment>().singleOrNull()
        fun tapFavourite(page: CharacterDetailPageFragment) {
            settle { page.view?.findViewById<View>(R.id.character_details_fav_container_cl)?.hasOnClickListeners() == true }
            tap(page.requireView().findViewById(R.id.character_details_fav_container_cl)!!)
        }
        // Kiki (c1) becomes a favourite by her series' page, so that the favourites page offers her card
        passWelcome(activity)
        settle { textView(activity.window.decorView, "Serie") != null }
        tap(clickableParent(textView(activity.window.decorView, "Serie")!!))
        settle { shown(activity).any { it is SeriesVerticalDetailPageFragment } }
        // an earlier test of this run may have left her a favourite already
        if (!profile.isFavorite("c1")) tap(shown(activity).filterIsInstance<SeriesVerticalDetailPageFragment>().single().requireView().findViewById(R.id.vertical_detail_page_favorite_button_container)!!)
        settle { profile.isFavorite("c1") }
        activity.onBackPressedDispatcher.onBackPressed()
        // a config that maps Kiki, like Kalle, to a character page (the stand-in's maps only Kalle)
        Components.get(AppConfig::class.java)!!.detailPageMapping!!.let { it["c1"] = it["c2"] }
        // Kalle's page, then over it, from the favourites page, Kiki's page, where she is no favourite any more
        val kalle = openCharacterPage(activity)
        tap(activity.findViewById<RecyclerView>(R.id.bottom_menu_recycler_view)!!.getChildAt(2))
        val kiki = { item: Any? -> (item as? CharacterItem)?.id == "c1" }
        fun favourites() = shown(activity).filterIsInstance<FavoritesFragment>().singleOrNull()?.view
        settle { favourites()?.let { card(it, kiki) } != null }
        tap(card(favourites()!!, kiki)!!)
        settle { characterPage().let { it != null && it !== kalle } }
        tapFavourite(characterPage()!!)
        settle { !profile.isFavorite("c1") }
        // back over the favourites page to Kalle's page, whose favourite button stores Kalle
        activity.onBackPressedDispatcher.onBackPressed()
        settle { favourites() != null && characterPage() == null }
        activity.onBackPressedDispatcher.onBackPressed()
        settle { characterPage() === kalle && kalle.view != null }
        tapFavourite(kalle)
        settle { profile.isFavorite("c2") || profile.isFavorite("c1") }
        assertEquals(mapOf("c1" to false, "c2" to true), listOf("c1", "c2").associateWith { profile.isFavorite(it) })
    }

    /** Opens "Das Abo" (MWD86) by its link, as a new user; returns the activity and the page's read-more arrow. */
    private fun openTheMarketingPageByItsLink(): Pair<MainActivityBrilero, View> {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("kidsapp://www.brilero.de/aktion/MWD86"))
            .setPackage(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>().packageName)
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java, link).setup().also { controller = it }.get()
        // a new user's link waits behind the welcome page
        settle { shown(activity).any { it is GuestWelcomeScreenFragment || it is MarketingWorldDetailPageFragment } }
        if (shown(activity).any { it is GuestWelcomeScreenFragment }) activity.findViewById<View>(R.id.iv_school_config)!!.performClick()
        settle { shown(activity).filterIsInstance<MarketingWorldDetailPageFragment>().any { it.view?.findViewById<View>(R.id.read_more)?.isShown == true } }
        return activity to shown(activity).filterIsInstance<MarketingWorldDetailPageFragment>().single().requireView().findViewById(R.id.read_more)!!
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    fun readMoreOfTheMarketingPageOpensItsDialogOnATablet() {
        val (activity, readMore) = openTheMarketingPageByItsLink()
        tap(readMore)
        settle { shown(activity).any { it is ImageTextModuleReadMoreDialog } }
        assertTrue(shown(activity).any { it is ImageTextModuleReadMoreDialog })
    }

    @Test
    fun aReadMoreDialogRecreatedWithItsActivityClosesInsteadOfCrashing() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val item = fakeOf(ModuleItem::class.java, mapOf("getTitle" to { _ -> "Das Abo" }))
        ImageTextModuleReadMoreDialog.newInstance(item, null).show(host.get().supportFragmentManager, "read_more")
        settle { host.get().supportFragmentManager.findFragmentByTag("read_more")?.view != null }
        // a configuration change, or the restore after the process was killed: the item is not kept
        host.recreate()
        settle { host.get().supportFragmentManager.findFragmentByTag("read_more") == null }
        assertNull(host.get().supportFragmentManager.findFragmentByTag("read_more"))
        host.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    fun readMoreOfTheMarketingPageExpandsItsWholeTextOnAPhone() {
        val readMore = openTheMarketingPageByItsLink().second
        val description = (readMore.parent as View).findViewById<android.widget.TextView>(R.id.description)!!
        val full = "Im Abo gibt es alle Serien und Spiele ohne Werbung, auch neue Folgen gleich am ersten Tag. Frag deine Eltern."
        tap(readMore)
        settle { description.text.toString() == full && !description.isLayoutRequested }
        // the expanded text is laid out whole: all its lines fit in the view's height
        assertEquals(full, description.text.toString())
        assertTrue(description.layout.height <= description.height - description.paddingTop - description.paddingBottom)
        tap(readMore)
        settle { description.text.toString() != full }
        assertEquals("Im Abo gibt es alle Serien und Spiele ohne Werbung.", description.text.toString())
    }
}
