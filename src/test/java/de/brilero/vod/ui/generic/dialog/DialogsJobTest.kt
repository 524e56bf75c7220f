/*
 * Starts the app against a BackendServer and checks the dialogs it shows when there is no internet
 * at start, behind a parental gate before the side bar's config switch, when a guest taps a
 * paid-only episode, and when the app version is too old. Two further tests carry
 * BaseAlertDialog's model through a Parcel and show the lottery dialogs in a bare
 * AppCompatActivity. Start settings go in as system properties through startWithSetting before the
 * app starts, and stopBackend clears them. Dialogs are found by their text with dialogText, which
 * searches the window of each added DialogFragment at any depth.
 */
package de.brilero.vod.ui.generic.dialog

import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.vod.R
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.fragment.welcome.GuestWelcomeScreenFragment
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.fragment.VodPlayerFragment
import de.brilero.vod.ui.details.vertical.SeriesVerticalDetailPageFragment
import de.brilero.vod.ui.settings.dialog.ParentalGateDialog
import de.brilero.vod.ui.sidebar.SideBarDialog
import de.brilero.vod.ui.tabs.ui.BrileroTabFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The dialogs the app shows on its own paths (the login dialog and the login success dialog: LoginJobTest): no
 * internet at start, with its retry; the parental gate before the side bar's config switch; the forced update of
 * a too old app version; the upsell a guest gets for a paid-only episode of home's series stripe. The stand-in's
 * start settings switch on the parental gate for the second and raise the minimum app version for the third.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DialogsJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Nullable because the parcel test starts no server; stopBackend stops one only where a test
     * set it.
     */
    private var backend: BackendServer? = null

    @After
    fun stopBackend() {
        backend?.stop()
        // System properties last for the whole JVM, so without these calls a later test in the
        // same process would start with this test's gate or minimum version.
        System.clearProperty("backend.parental.gate")
        System.clearProperty("backend.min.app.version.code")
        // Stops the global Koin context, so the next test's app can start its own.
        org.koin.core.context.stopKoin()
    }

    /** The stand-in with one of its start settings (system properties, as build/start.sh's START_JAVA_OPTS give them). */
    private fun startWithSetting(property: String, value: String) {
        // Set before startApp, so the setting is in place when the server and the app start.
        System.setProperty(property, value)
        // its own App's components: Components keeps the first instance of a class, and an App before in this sandbox
        // would leave its connectivity receiver (with that App's network) to this one
        backend = AppStartRig.startApp(folder) { DataTestRig.resetComponents() }
    }

    /**
     * Skips fragments without a dialog or window and returns the first text view found, or null.
     */
    private fun dialogText(activity: FragmentActivity, text: String): View? =
        all(activity).filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
            .firstNotNullOfOrNull { textView(it, text) }

    private fun all(activity: FragmentActivity): List<Fragment> {
        // Goes depth-first over added fragments only, each parent before its children: a
        // SideBarDialog holding a BrileroTabFragment gives [SideBarDialog, BrileroTabFragment].
        fun collect(list: List<Fragment>): List<Fragment> = list.filter { it.isAdded }.flatMap { listOf(it) + collect(it.childFragmentManager.fragments) }
        return collect(activity.supportFragmentManager.fragments)
    }

    /** The card of home's stripes that shows the content item titled [title]. */
    private fun card(view: View, title: String): View? {
        // Only the RecyclerView's current child views are checked, so a card the stripe has not
        // laid out is not found.
        if (view is RecyclerView && view.adapter is ItemBridgeAdapter) for (i in 0 until view.childCount) {
            val item = (view.adapter as ItemBridgeAdapter).getItem(view.getChildAdapterPosition(view.getChildAt(i)))
            if ((item as? ContentItem)?.title == title) return view.getChildAt(i)
        }
        // Otherwise the search descends into every child and returns the first match.
        if (view is ViewGroup) for (i in 0 until view.childCount) card(view.getChildAt(i), title)?.let { return it }
        return null
    }

    private fun network(connected: Boolean) {
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
        // A fresh NetworkCapabilities has no transport; adding WIFI is what makes the network
        // count as connected.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (connected) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Applied to the active network, which the app's connectivity check reads.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Test
    fun noInternetAtStartWaitsForTheRetryAndTheParentalGateGuardsTheConfigSwitch() {
        startWithSetting("backend.parental.gate", "true")
        // Cut before the activity is set up, so the start already sees no internet.
        network(connected = false)
        val controller = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val activity = controller.get()
        settle { dialogText(activity, "Keine Internetverbindung") != null }
        assertNotNull(dialogText(activity, "Keine Internetverbindung"))
        // The start stops at the dialog: neither the welcome page nor home is reached.
        assertFalse(shown(activity).any { it is GuestWelcomeScreenFragment || it is HomeFragment })

        // The network returns before the retry, so the second start succeeds.
        network(connected = true)
        clickableParent(dialogText(activity, "Erneut starten")!!).performClick()
        // After the retry, either the welcome page with its iv_school_config button or home
        // appears, depending on the saved first-time state.
        settle { activity.findViewById<View>(R.id.iv_school_config) != null || shown(activity).any { it is HomeFragment } }
        assertTrue(dialogText(activity, "Keine Internetverbindung") == null)
        // Clicks only when the welcome page is up, to pass it.
        activity.findViewById<View>(R.id.iv_school_config)?.performClick()
        settle { shown(activity).any { it is HomeFragment } }

        activity.findViewById<View>(R.id.profile_avatar)!!.performClick()
        settle { all(activity).any { it is BrileroTabFragment } }
        all(activity).filterIsInstance<BrileroTabFragment>().single().requireView().findViewById<View>(R.id.item_config_switch)!!.performClick()
        // all is used here because the gate is added as a fragment, not checked as shown on
        // screen.
        settle { all(activity).any { it is ParentalGateDialog } }
        assertTrue(all(activity).any { it is ParentalGateDialog })
        // The side bar stays added beneath the gate.
        assertTrue(all(activity).any { it is SideBarDialog })
        controller.pause().stop().destroy()
    }

    @Test
    fun aGuestTappingAPaidOnlySeriesGetsTheUpsellDialog() {
        // Default start settings: no gate and no raised minimum version.
        backend = AppStartRig.startApp(folder)
        val controller = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val activity = controller.get()
        passWelcome(activity)
        // "Sternenflug" (s2) is in the stand-in's catalogue for the svod package only
        settle { card(activity.window.decorView, "Sternenflug") != null }
        card(activity.window.decorView, "Sternenflug")!!.performClick()
        settle { shown(activity).any { it is SeriesVerticalDetailPageFragment } }
        // its page lists the episode "Start" (e3, svod only as well)
        val page = shown(activity).filterIsInstance<SeriesVerticalDetailPageFragment>().single()
        settle { page.view?.findViewById<View>(R.id.detail_page_list_image_card) != null }
        page.requireView().findViewById<View>(R.id.detail_page_list_image_card)!!.performClick()
        settle { dialogText(activity, "Diese Folge gibt es nur im Abo.") != null }
        assertNotNull(dialogText(activity, "Diese Folge gibt es nur im Abo."))
        // Checks every added fragment, nested ones too, so no player was opened anywhere.
        assertFalse(all(activity).any { it is VodPlayerFragment })
        controller.pause().stop().destroy()
    }

    @Test
    fun anAlertDialogsModelComesBackWholeFromItsSavedArguments() {
        val dialog = BaseAlertDialog.Builder().setTitle("Titel").description("Text").cancelable(false)
            .addButton(1, "OK").showAlert(false)
        // the arguments as the saved state carries them over a process restart
        val parcel = Parcel.obtain()
        // The bundle goes through a Parcel and is read back, the way saved state crosses a process
        // restart.
        parcel.writeBundle(dialog.arguments)
        parcel.setDataPosition(0)
        // The class loader lets the bundle create DialogModel; the two-argument getParcelable is
        // the typed form.
        val model = parcel.readBundle(BaseAlertDialog::class.java.classLoader)!!
            .getParcelable("model", BaseAlertDialog.DialogModel::class.java)!!
        parcel.recycle()
        assertEquals("Titel", model.title)
        assertEquals("Text", model.description)
        assertFalse(model.cancelable)
        // Each button is compared as an id and text pair, so both the order and the values count.
        assertEquals(listOf(1 to "OK"), model.buttonModels.map { it.id to it.text })
    }

    @Test
    fun aLotteryDialogShowsItsTextsAgainWhenItsActivityIsRecreated() {
        backend = AppStartRig.startApp(folder)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        LotteryDialog.newInstance("Danke fürs Mitmachen", "Die Gewinner stehen bald fest.", "Schließen", true)
            .show(controller.get().supportFragmentManager, "lottery")
        settle { dialogText(controller.get(), "Danke fürs Mitmachen") != null }
        // a configuration change, or the restore after the process was killed
        controller.recreate()
        settle { dialogText(controller.get(), "Danke fürs Mitmachen") != null }
        assertNotNull(dialogText(controller.get(), "Danke fürs Mitmachen"))
        assertNotNull(dialogText(controller.get(), "Die Gewinner stehen bald fest."))
        controller.pause().stop().destroy()
    }

    @Test
    fun aToggolinoLotteryDialogShowsItsTexts() {
        backend = AppStartRig.startApp(folder)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        LotteryDialogToggolino.newInstance("Du bist dabei!", "Viel Glück beim Gewinnspiel.", "OK")
            .show(controller.get().supportFragmentManager, "lottery")
        settle { dialogText(controller.get(), "Du bist dabei!") != null }
        assertNotNull(dialogText(controller.get(), "Du bist dabei!"))
        assertNotNull(dialogText(controller.get(), "Viel Glück beim Gewinnspiel."))
        assertNotNull(dialogText(controller.get(), "OK"))
        controller.pause().stop().destroy()
    }

    @Test
    fun aTooOldAppVersionGetsTheForcedUpdateDialog() {
        // A minimum version code above the app's own, so the start treats the installed app as too
        // old.
        startWithSetting("backend.min.app.version.code", "999999")
        val controller = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val activity = controller.get()
        // The welcome page may come first, with the update dialog behind it.
        settle { activity.findViewById<View>(R.id.iv_school_config) != null || dialogText(activity, "Neue Version") != null }
        activity.findViewById<View>(R.id.iv_school_config)?.performClick()
        settle { dialogText(activity, "Neue Version") != null }
        assertNotNull(dialogText(activity, "Neue Version"))
        // The dialog blocks the start: home never appears.
        assertFalse(shown(activity).any { it is HomeFragment })
        // not destroyed: the update dialog's dismissal on destroy shows the closing dialog after the state is saved
    }
}
