/*
 * Drives three Robolectric scenarios around the voting module. The first starts the whole app
 * against the backend from @Before. It scrolls home to the voting module and taps an answer. It
 * then reads the backend's lottery record over HTTP and follows the results dialog to the submit
 * dialog. The other two show one dialog fragment alone in a plain AppCompatActivity, recreate that
 * host and check the restored fragment. With the paused looper, every UI step is followed by a
 * settle call on the condition the next step relies on.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.voting

import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import backend.BackendServer
import com.google.gson.JsonParser
import de.brilero.de.data3ready.config.model.page.ModuleStyleImpl
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.modular.view.ModularPageView
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.net.URL

/**
 * From the app's start: home's voting module shows the stand-in's question; a tap on an answer
 * submits the vote through LotteryHandler, the results dialog shows, and its button leads to the
 * voting's end dialog.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class VotingJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    /**
     * Nullable because only the first test builds MainActivityBrilero; the other tests tear down
     * their own hosts.
     */
    private var controller: ActivityController<MainActivityBrilero>? = null

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        // The activity goes down first, while the backend and Koin it may still reach are running.
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        // Koin's global context is static, so it must be stopped before the next test starts the
        // app again.
        org.koin.core.context.stopKoin()
    }

    @Test
    fun voteIsSubmittedAndItsResultsShow() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        // Home's "Serie" text marks the first page as loaded before scrolling.
        settle { textView(activity.window.decorView, "Serie") != null }

        // the voting module is home's fifth module
        activity.findViewById<ModularPageView>(R.id.modular_page)!!.scrollToPosition(4)
        settle { textView(activity.window.decorView, "Wen magst du am liebsten?") != null }
        // The tap goes to the clickable view around the answer's text, not to the text view
        // itself.
        clickableParent(checkNotNull(textView(activity.window.decorView, "Kiki"))).performClick()
        settle { shown(activity).any { it is VotingResultsDialogFragment } }

        assertTrue(shown(activity).any { it is VotingResultsDialogFragment })
        // The vote is checked where it landed, in the backend's lottery record, read over real
        // HTTP.
        val lottery = JsonParser.parseString(URL(backend.baseUrl() + "/api/v1/vod_lottery_id/v1").readText())
        // Compared as Gson's compact JSON text, so any change in the record's shape fails here.
        assertEquals("[[1,0]]", lottery.asJsonObject.getAsJsonObject("data").get("votes").toString())

        // single() also fails if the results dialog was shown more than once.
        val results = shown(activity).filterIsInstance<VotingResultsDialogFragment>().single()
        results.requireView().findViewById<View>(R.id.next_button)!!.performClick()
        settle { shown(activity).any { it is SubmitVotingDialogFragment } }
        assertTrue(shown(activity).any { it is SubmitVotingDialogFragment })
    }

    @Test
    fun theResultsDialogIsRecreatedWithItsActivity() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The callback is empty because only the restored view is checked.
        VotingResultsDialogFragment.newInstance(ModuleStyleImpl(), 0, listOf(1, 0), listOf("Kiki", "Kalle"), false) {}
            .show(host.get().supportFragmentManager, "results")
        settle { host.get().supportFragmentManager.findFragmentByTag("results")?.view != null }
        // a configuration change, or the restore after the process was killed
        host.recreate()
        settle { host.get().supportFragmentManager.findFragmentByTag("results")?.view != null }
        assertNotNull((host.get().supportFragmentManager.findFragmentByTag("results") as VotingResultsDialogFragment).view)
        // The controller field is not set here, so this test tears down its own host.
        host.pause().stop().destroy()
    }

    @Test
    fun theSubmitDialogKeepsItsSuccessStateWhenItsActivityIsRecreated() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // true selects the success state whose title is asserted after the recreate.
        SubmitVotingDialogFragment.newInstance(true, ModuleStyleImpl()) {}.show(host.get().supportFragmentManager, "submit")
        settle { host.get().supportFragmentManager.findFragmentByTag("submit")?.view != null }
        // a configuration change, or the restore after the process was killed
        host.recreate()
        settle { host.get().supportFragmentManager.findFragmentByTag("submit")?.view != null }
        val title = host.get().supportFragmentManager.findFragmentByTag("submit")!!.requireView().findViewById<TextView>(R.id.title)
        // The expected title comes from the Translator, so the check does not hang on one
        // language's wording.
        assertEquals(Components.get(Translator::class.java)?.get("VOTING_MODULE_ENROLLMENT_CONFIRMATION_TITLE"), title!!.text.toString())
        host.pause().stop().destroy()
    }
}
