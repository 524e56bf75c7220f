/*
 * Tests that SharedPreferencesHandlerImpl saves the app language and the selected endpoint. The
 * language check reads the value through a second instance on the same context, so it shows the
 * value is stored in preferences and not only held by the instance. Each save is awaited before
 * anything is read.
 */
package de.brilero.vod.handler.sharedpref

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.brilero.vod.api.settings.model.SystemEndpoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPreferencesHandlerImplTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun selectedAppLanguageIsReadBackAfterSaving() {
        val handler = SharedPreferencesHandlerImpl(context)
        // With nothing saved yet, the language getter returns "de".
        assertEquals("de", handler.getSelectedAppLanguage())

        // blockingAwait waits until the write has finished before the value is read back.
        handler.saveSelectedAppLanguage("en").blockingAwait()

        assertEquals("en", SharedPreferencesHandlerImpl(context).getSelectedAppLanguage())
    }

    @Test
    fun selectedEndpointIsStoredByItsUrl() {
        val handler = SharedPreferencesHandlerImpl(context)
        assertEquals("", handler.getSelectedEndpoint())

        // The endpoint is stored by its URL. Only the URL is read back, not the name "local".
        handler.saveSelectedEndpoint(SystemEndpoint("local", "http://127.0.0.1:8080/api/config")).blockingAwait()

        assertEquals("http://127.0.0.1:8080/api/config", handler.getSelectedEndpoint())
    }
}
