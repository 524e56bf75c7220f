/*
 * Starts the app, passes welcome and waits for home. It scrolls the ModularPageView until the
 * interaction module appears, fills its answer, first name and terms, and submits. What arrived is
 * read back from backend/store.json in the temporary folder. received() returns an empty list
 * while the store file, its interactions object or the title's array is missing, so settle can
 * poll it before the first write. Teardown destroys the activity, then stops the backend and Koin.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.brilero.vod.R
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.generic.dialog.LotteryDialog
import de.brilero.vod.ui.modular.view.ModularPageView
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
import java.io.File

/**
 * From the app's start: home's interaction module, scrolled to, takes the answer to its question,
 * the first name and the terms; the submit sends them through LotteryHandler to the stand-in and the
 * confirmation shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class InteractionJobTest {

    /**
     * Besides hosting the backend, the folder holds the store.json that received() reads.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    /**
     * Kept so stopBackend can destroy the activity; it stays null if the launch failed, and the
     * safe calls then skip teardown.
     */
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

    /** What the stand-in received for the interaction [titleId], from its store. */
    private fun received(titleId: String): List<JsonObject> {
        // Before the server has written anything there is no file, and the result is empty rather
        // than an exception.
        val store = File(folder.root, "backend/store.json").takeIf { it.isFile } ?: return emptyList()
        val interactions = JsonParser.parseString(store.readText()).asJsonObject.getAsJsonObject("interactions") ?: return emptyList()
        // Each array element has to be a JSON object; asJsonObject throws on any other element.
        return interactions.getAsJsonArray(titleId)?.map { it.asJsonObject } ?: emptyList()
    }

    @Test
    fun answersAreSubmitted() {
        // also stores the controller before get(), so teardown finds it even if a later step
        // fails.
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "Serie") != null }

        // the interaction module is home's last module, in the batch that scrolling down loads
        val page = activity.findViewById<ModularPageView>(R.id.modular_page)!!
        // Each attempt scrolls one page height further down, e.g. with a height of 1200 the
        // offsets go 1200, 2400 and so on, until the module's title has been laid out.
        settle {
            page.scrollBy(0, page.height)
            textView(activity.window.decorView, "Mitmachen") != null
        }
        // checkNotNull fails with a clear message instead of passing null on.
        var module: View = checkNotNull(textView(activity.window.decorView, "Mitmachen"))
        // Climbs from the title to the page's direct child, the module's root, so the field
        // lookups below stay inside this module.
        while (module.parent !== page) module = module.parent as View

        // The first laid-out row of the fields list holds the question's answer field.
        val question = module.findViewById<RecyclerView>(R.id.fields_list)!!.getChildAt(0)
        question.findViewById<EditText>(R.id.answer)!!.setText("Verstecken")
        module.findViewById<EditText>(R.id.first_name_edit_text)!!.setText("Kiki")
        module.findViewById<CheckBox>(R.id.legal_confirmation_check_box)!!.isChecked = true
        module.findViewById<View>(R.id.submit_button)!!.performClick()

        // Waits for both the stored submission and the dialog, since either can come first.
        settle { received("home-interaction").isNotEmpty() && shown(activity).any { it is LotteryDialog } }
        assertTrue("the confirmation shows", shown(activity).any { it is LotteryDialog })
        // single() also requires exactly one submission for this title.
        val sent = received("home-interaction").single()
        assertEquals("Was spielst du am liebsten?", sent.getAsJsonArray("fields")[0].asJsonObject.get("question").asString)
        assertEquals("Verstecken", sent.getAsJsonArray("fields")[0].asJsonObject.get("answer").asString)
        assertEquals("Kiki", sent.getAsJsonObject("personal_info").get("first_name").asString)
    }
}
