/*
 * A Robolectric test that values given through Oblanor.data appear in the metadata the survey page
 * gets, next to the SDK version, and that removeData takes them out again.
 */
package com.oblanor.webview_sdk

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.oblanor.lite.ui.WebViewViewModel
import com.oblanor.sword.ViewModelFactory
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OblanorMetadataTest {

    @After
    fun tearDown() {
        Oblanor.cancelFetchingRulesIntervalJob()
    }

    /** The metadata object that the survey page gets, read from the script the sheet injects. */
    private fun metadataOfTheSurveyPage(): JSONObject {
        // A fresh view model builds the script from the values current at this call.
        val viewModel = ViewModelFactory().create(WebViewViewModel::class.java)
        val script = viewModel.generateMetadataJson()!!
        // The script has the form var metaData = JSON.parse("…"); so what remains is a JSON string
        // literal.
        val quoted = script.removePrefix("var metaData = JSON.parse(").removeSuffix(");")
        // Wrapping the literal as {"v": …} lets JSONObject unescape it, and getString gives the
        // inner JSON, which is parsed once more.
        return JSONObject(JSONObject("{\"v\":$quoted}").getString("v"))
    }

    @Test
    fun dataReachesTheSurveyPageAndRemoveDataTakesItAway() {
        SurveyBackend(SurveyBackend.rulesFor("APP_START", "FORM-1", "survey.local")).use {
            Oblanor.initialise(ApplicationProvider.getApplicationContext(), "deployment-key")
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val oblanor = Oblanor(activity)

            oblanor.data("profileAge", "7")
            oblanor.data("login", "guest")

            val metadata = metadataOfTheSurveyPage()
            assertEquals("7", metadata.getString("profileAge"))
            assertEquals("guest", metadata.getString("login"))
            // The SDK version entry is part of the metadata besides the app's own values.
            assertEquals("Oblanor Android SDK 3.0.0", metadata.getString("SDK version"))

            oblanor.removeData()

            val afterRemove = metadataOfTheSurveyPage()
            // After removeData neither of the keys may be left.
            assertFalse(afterRemove.has("profileAge"))
            assertFalse(afterRemove.has("login"))
        }
    }
}
