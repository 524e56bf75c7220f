package de.brilero.vod.ui.details

import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.tap
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import de.brilero.vod.R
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
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import org.junit.After
import org.junit.Assert.assertNotNull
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
 * From the app's start, the detail pages that the stand-in's config maps: home's character card of Kalle (c2,
 * mapped to "character_main_page") opens the character page with its worlds; there the brand world card opens
 * the brand world page with the brand's videos, and, back on the character page, the marketing card its
 * marketing world page (mapped through marketing_mapping) with its games; the legal links dialog's "Impressum"
 * opens the legal page with the stand-in's text.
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

    /** The card of a modular page under [view] whose item matches [match]. */
    private fun card(view: View, match: (Any?) -> Boolean): View? {
        if (view is RecyclerView && view.adapter is ItemBridgeAdapter) for (i in 0 until view.childCount) {
            val position = view.getChildAdapterPosition(view.getChildAt(i))
            if (position >= 0 && match((view.adapter as ItemBridgeAdapter).getItem(position))) return view.getChildAt(i)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) card(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** The stripe under [view] that holds an item matching [match]. */
    private fun stripeOf(view: View, match: (Any?) -> Boolean): RecyclerView? {
        if (view is RecyclerView && view.adapter is ItemBridgeAdapter) {
            val adapter = view.adapter as ItemBridgeAdapter
            if ((0 until adapter.itemCount).any { match(adapter.getItem(it)) }) return view
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) stripeOf(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun openCharacterPage(activity: FragmentActivity): CharacterDetailPageFragment {
        passWelcome(activity)
        val kalle = { item: Any? -> (item as? CharacterItem)?.id == "c2" }
        // Kalle is the second card of home's "Figuren" stripe: the user swipes the stripe to it
        settle { stripeOf(activity.window.decorView, kalle) != null }
        stripeOf(activity.window.decorView, kalle)!!.scrollToPosition(1)
        settle { card(activity.window.decorView, kalle) != null }
        tap(card(activity.window.decorView, kalle)!!)
        settle { shown(activity).any { it is CharacterDetailPageFragment } }
        return shown(activity).filterIsInstance<CharacterDetailPageFragment>().single()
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
}
