/*
 * Robolectric tests of ConfigHandler as DataTestRig registers it, against a BackendServer that
 * serves from a temporary folder and acts as the HTTP proxy. Each test registers its services
 * anew, since the components are process-wide. They cover the remote config, its offline fallback
 * per variant, translations and recommendations.
 */
package de.brilero.de.data3ready.config

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.gson.Gson
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.config.model.language.LanguageThreeReady
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.ConfigHandler
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigProxyThreeReadyTest {

    @get:Rule
    val temp = TemporaryFolder()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendServer.start(0, temp.newFolder())
        // The proxy makes the app's requests reach the backend; tearDown removes the proxy
        // properties again.
        backend.useAsHttpProxy()
    }

    @After
    fun tearDown() {
        backend.stop()
        // Clearing the properties keeps later tests in the process from sending their requests to
        // a stopped server.
        DataTestRig.clearProxy()
    }

    /**
     * Builds a language entry with Gson, in the form the config JSON has.
     */
    private fun language(url: String) = Gson().fromJson("{\"name\":\"de\",\"url\":\"$url\",\"default\":true}", LanguageThreeReady::class.java)

    @Test
    fun remoteConfigLoadsFromTheStoredEndpointAndFillsTheEndpointMap() {
        DataTestRig.registerServices(app, backend.configUrl(false))

        val config = DataTestRig.loadRemoteConfig()

        assertFalse(config.apiConfig!!.isToggolinoConfig)
        // The endpoint map turns the key vod_asset_details into the backend's route base URL plus
        // the path.
        assertEquals(backend.routeBaseUrl() + "/api/v1/vod_asset_details/:id", config.apiConfig!!.theEndpointMap!!["vod_asset_details"])
    }

    @Test
    fun unreachableConfigFallsBackToTheOfflineAssetOfTheChosenVariant() {
        // The backend does not serve this path, so loading the remote config fails.
        DataTestRig.registerServices(app, backend.baseUrl() + "/no/such/config")
        val handler = Components.get(ConfigHandler::class.java)!!

        // LoadRemoteConfigStep's chain: the remote config, else the asset
        val brilero = handler.config.onErrorResumeNext(handler.offlineConfig).blockingGet()
        // With no flag saved, the fallback is the asset whose configId is brilero_fallback.
        assertEquals("brilero_fallback", brilero.apiConfig!!.configId)

        // blockingAwait makes sure the flag is saved before the next config load reads it.
        Components.get(SharedPreferencesHandler::class.java)!!.saveIsToggolinoFallbackConfig(true).blockingAwait()
        val toggolino = handler.config.onErrorResumeNext(handler.offlineConfig).blockingGet()
        assertTrue(toggolino.apiConfig!!.isToggolinoConfig)
    }

    @Test
    fun translationsComeFromTheLanguageUrlAndFailWithTheHttpCodeOtherwise() {
        DataTestRig.registerServices(app, backend.configUrl(false))
        val handler = Components.get(ConfigHandler::class.java)!!

        val german = handler.getTranslations(language(backend.baseUrl() + "/api/translations/de")).blockingGet()
        // The backend's German translations map home to Start.
        assertEquals("Start", german.translations["home"])

        // await() waits for the terminal event; the error code is checked as the string "404".
        handler.getTranslations(language(backend.baseUrl() + "/api/translations/xx")).test().await()
            .assertError { it is BackendException && it.errorCode == "404" }
        // the offline translations asset
        assertNotNull(handler.getTranslations().blockingGet().translations)
    }

    @Test
    fun genreAndSagaRecommendationsOfAProfileLoad() {
        DataTestRig.registerServices(app, backend.configUrl(false))
        // The remote config is loaded first, so that its endpoint map is set.
        DataTestRig.loadRemoteConfig()
        Components.register(AnalyticsLogHandler())

        // The call is made on an io thread and the test blocks until its result comes back.
        val recommendations = DataTestRig.offMain {
            Components.get(ConfigHandler::class.java)!!.getGenreAndSagaRecommendations("p1").blockingGet()
        }

        assertTrue(recommendations.genres!!.isNotEmpty())
        assertTrue(recommendations.sagas!!.isNotEmpty())
    }
}
