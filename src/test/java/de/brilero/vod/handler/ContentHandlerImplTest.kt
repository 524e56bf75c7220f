/*
 * Tests ContentHandlerImpl in two ways. The first test runs it against a local BackendServer: it
 * loads an item once, stops the server, and expects the repeat request to return the same cached
 * object. The second test gives the handler a proxy built with fakeOf that finds the item only
 * under the paid packages string. It checks which error each kind of request ends in. tearDown
 * clears the server, the rig's proxy and DataCacheLayer, so no cached item carries over into the
 * other test.
 */
package de.brilero.vod.handler

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.cache.DataCacheLayer
import de.brilero.de.data3ready.vod.proxy.ContentProxyImpl
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.fakeOf
import de.brilero.vod.api.generic.exception.OnlyForPaidUserException
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.vod.ContentProxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentHandlerImplTest {

    @get:Rule
    val temp = TemporaryFolder()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Nullable because only the first test starts a server; the second test works without one.
     */
    private var backend: BackendServer? = null

    @After
    fun tearDown() {
        // The safe call lets tearDown run after the test that never started a server.
        backend?.stop()
        DataTestRig.clearProxy()
        // Empties the shared cache so an item cached here cannot answer a request in a later test.
        DataCacheLayer.onDestroy()
    }

    @Test
    fun contentItemLoadsFromTheCatalogueAndRepeatsComeFromTheCache() {
        val server = BackendServer.start(0, temp.newFolder())
        server.useAsHttpProxy()
        DataTestRig.registerServices(app, server.configUrl(false))
        DataTestRig.loadRemoteConfig()
        // Called again after the config load, so the cache starts out as tearDown leaves it before
        // the first item request.
        DataCacheLayer.onDestroy()
        val handler = ContentHandlerImpl(ContentProxyImpl())

        val first = offMain { handler.getContentItemById("e1", "fvod").blockingGet() }
        assertEquals("e1", first.contentId)

        // the backend is gone: within 30 minutes the same request is answered by DataCacheLayer
        server.stop()
        // assertSame needs the very same instance that the first call returned. With the server
        // stopped, any request that reached the network would fail instead.
        assertSame(first, offMain { handler.getContentItemById("e1", "fvod").blockingGet() })
    }

    @Test
    fun itemFoundOnlyWithThePaidPackagesRaisesOnlyForPaidUser() {
        // The item answers only getTargetAgeGroup, which is the value the expected exception must
        // carry.
        val paidItem = fakeOf(ContentItem::class.java, mapOf("getTargetAgeGroup" to { _ -> listOf("school") }))
        // args[1] is the package string passed to getContentItem. Only the exact paid packages
        // string yields the item, and every other value throws IOException.
        val proxy = fakeOf(ContentProxy::class.java, mapOf("getContentItem" to { args ->
            if (args[1] == Session.getPaidUserPackagesString()) paidItem else throw IOException("not found")
        }))
        val handler = ContentHandlerImpl(proxy)

        // Only fvod was asked for, so the first proxy call throws. The expected
        // OnlyForPaidUserException with the item's age group shows that the handler asked again
        // with the paid packages and turned the hit into this error.
        handler.getContentItemById("e3", "fvod").test()
            .assertError { it is OnlyForPaidUserException && it.targetAgeGroup == listOf("school") }
        // a request that already carried svod keeps its own error
        handler.getContentItemById("e3", "svod,fvod").test()
            .assertError { it is IOException && it !is OnlyForPaidUserException }
    }
}
