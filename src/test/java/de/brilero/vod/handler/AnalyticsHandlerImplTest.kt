/*
 * Sends one DataKitten through AnalyticsHandlerImpl to a BackendServer started for the test, and
 * checks which field values the server received. The server starts first, registerServices is
 * pointed at its config URL, and the handler is built only after that. The posted event is then
 * read back from the server's recorded analytics events. tearDown stops the server and clears the
 * rig's proxy setting, so the next test starts from the same state.
 */
package de.brilero.vod.handler

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.vod.model.AnalyticsProxyImpl
import de.brilero.vod.api.analytics.DataKitten
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The DataKitten POST reaches the analytics endpoint with its values; the paid status keeps its "+". */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsHandlerImplTest {

    @get:Rule
    val temp = TemporaryFolder()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        backend.stop()
        DataTestRig.clearProxy()
    }

    @Test
    fun dataKittenIsPostedWithTheUserStatusAsWritten() {
        // Port 0 lets the system pick a free port, and the TemporaryFolder rule deletes the folder
        // after the test.
        backend = BackendServer.start(0, temp.newFolder())
        DataTestRig.registerServices(app, backend.configUrl(false))
        val handler = AnalyticsHandlerImpl(AnalyticsProxyImpl())

        val kitten = DataKitten("brilero", "page", "home", "none", "m1", "none", "0", "0", "none", "cid-1", "accepted", "logged in", "RTL+ account:pay")
        // blockingGet waits until the post has finished, so the event is already recorded when it
        // is read below.
        offMain { handler.postDataKitten(backend.baseUrl() + "/api/InputMobile", kitten).blockingGet() }

        // single() fails unless exactly one event was recorded, which would also catch a duplicate
        // post.
        val params = backend.analyticsEvents().single().getAsJsonObject("params")
        assertEquals("home", params.get("page_name").asString)
        assertEquals("logged in", params.get("user_loginstatus").asString)
        // The whole status string is compared, punctuation and spaces included.
        assertEquals("RTL+ account:pay", params.get("user_status").asString)
    }
}
