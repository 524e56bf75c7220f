package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import de.brilero.vod.ui.AppStartRig.card
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.tap
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import android.widget.CheckBox
import android.widget.EditText
import backend.BackendServer
import de.brilero.vod.R
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.details.fragment.LotteryDetailPageFragment
import de.brilero.vod.ui.generic.dialog.LotteryDialog
import de.brilero.vod.ui.modular.view.ModularPageView
import org.junit.After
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
 * From the app's start: home's lottery module, scrolled to, takes an answer and the personal data;
 * the entry is sent through LotteryHandler and the confirmation shows (it did not while the module's
 * holder, attached again after the scroll, kept its disposed subscriptions). The card of the lottery l1 on the
 * "Gewinnspiele" stripe of the marketing world "Sommerwelt" opens its lottery page (app_config.lottery_mapping), which loads its modules once the lottery's
 * brand has loaded (its teaser click needs the stripe's title_id).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class LotteryEntryJobTest {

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
    fun lotteryEntryIsSentAndConfirmed() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "Serie") != null }

        // the lottery module is home's fourth module
        activity.findViewById<ModularPageView>(R.id.modular_page)!!.scrollToPosition(3)
        // its answers are a list of their own, laid out after the question (and again after each fetch of the lottery)
        settle { textView(activity.window.decorView, "Wie heißt Kikis Freund?") != null && textView(activity.window.decorView, "Kalle") != null }
        clickableParent(checkNotNull(textView(activity.window.decorView, "Kalle"))).performClick()
        mapOf(R.id.first_name_edit_text to "Kiki", R.id.last_name_edit_text to "Muster", R.id.email_edit_text to "kiki@example.org", R.id.age_edit_text to "8")
            .forEach { (id, text) -> activity.findViewById<EditText>(id)!!.setText(text) }
        activity.findViewById<CheckBox>(R.id.legal_confirmation_check_box)!!.isChecked = true
        activity.findViewById<CheckBox>(R.id.parent_confirmation_check_box)!!.isChecked = true
        activity.findViewById<View>(R.id.submit_button_outer_cv)!!.performClick()

        settle { shown(activity).any { it is LotteryDialog } }
        assertTrue(shown(activity).any { it is LotteryDialog })
    }

    @Test
    fun lotteryCardOpensTheLotteryPageWithItsModules() {
        // the marketing world "Sommerwelt" (its link) has a "Gewinnspiele" stripe
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("kidsapp://www.brilero.de/aktion/sommer"))
            .setPackage(ApplicationProvider.getApplicationContext<Application>().packageName)
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java, link).setup().also { controller = it }.get()
        passWelcome(activity)
        val lottery = { item: Any? -> (item as? LotteryItem)?.contentId == "l1" }
        settle { card(activity.window.decorView, lottery) != null }
        tap(card(activity.window.decorView, lottery)!!)
        settle { shown(activity).filterIsInstance<LotteryDetailPageFragment>().any { it.view?.let { v -> textView(v, "Wie heißt Kikis Freund?") } != null } }
        val page = shown(activity).filterIsInstance<LotteryDetailPageFragment>().single()
        assertTrue(textView(page.requireView(), "Wie heißt Kikis Freund?") != null)
    }
}
