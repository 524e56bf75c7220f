/*
 * Tests LegalPageHandlerImpl. The first test fetches pages straight from a local BackendServer
 * through a freshly registered RetrofitAdapter. The second test uses an inline proxy that returns
 * null. A loaded page must contain items, a missing page must become a BackendException carrying
 * the HTTP status, and a null result from the proxy must become NoSuchElementException.
 */
package de.brilero.vod.handler

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.vod.model.LegalPageProxyImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.legal.LegalPageData
import de.brilero.vod.api.vod.LegalPageProxy
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegalPageHandlerImplTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit creates a new test instance for each test method, so each test starts its own server
     * here and tearDown stops it.
     */
    private val backend = BackendServer.start(0, null)

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun legalPageLoadsFromItsUrlAndAMissingPageIsABackendError() {
        // Components are reset and only the RetrofitAdapter is registered, so the handler works
        // here without the rest of the registered services.
        DataTestRig.resetComponents()
        Components.register(RetrofitAdapter(app, false, "4.62.6.0-AM"))
        val handler = LegalPageHandlerImpl(LegalPageProxyImpl())

        val page = offMain { handler.getLegalPageData(backend.baseUrl() + "/legal/impressum").blockingGet() }
        assertTrue(page.legalPageItems.isNotEmpty())

        // The status arrives as the string "404", not as a number.
        handler.getLegalPageData(backend.baseUrl() + "/legal/no-such-page").test().await()
            .assertError { it is BackendException && it.errorCode == "404" }
    }

    @Test
    fun aPageTheProxyDoesNotReturnEndsInAnError() {
        // The proxy returns null for every URL, so the handler's result depends on how it treats a
        // missing page.
        val handler = LegalPageHandlerImpl(object : LegalPageProxy {
            override fun getLegalPageData(url: String): LegalPageData? = null
        })

        handler.getLegalPageData(backend.baseUrl() + "/legal/impressum").test()
            .assertError(NoSuchElementException::class.java)
    }
}
