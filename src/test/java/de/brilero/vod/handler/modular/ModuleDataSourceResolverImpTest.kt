/*
 * Tests ModuleDataSourceResolverImp against a local BackendServer using the modules of the first
 * page in the loaded remote config. The content and lottery handlers are registered before the
 * resolver is created, and the resolver is then fetched through its interface. A local helper
 * picks each module by the name of its data source request method. Resolving the ContentItem
 * module must give only ContentItem entries, and resolving the LotteryById module must give the
 * single lottery with id l1, returned as a ContentItem.
 */
package de.brilero.vod.handler.modular

import android.app.Application
import android.util.Range
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.cache.DataCacheLayer
import de.brilero.de.data3ready.vod.proxy.ContentProxyImpl
import de.brilero.de.data3ready.vod.proxy.LotteryProxyImpl
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.modular.ModuleDataSourceResolver
import de.brilero.vod.handler.ContentHandlerImpl
import de.brilero.vod.handler.LotteryHandlerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModuleDataSourceResolverImpTest {

    @get:Rule
    val temp = TemporaryFolder()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        backend.stop()
        DataTestRig.clearProxy()
        DataCacheLayer.onDestroy()
    }

    @Test
    fun modulesOfTheFirstPageLoadTheirItemsByTheirDataSourceMethod() {
        backend = BackendServer.start(0, temp.newFolder())
        backend.useAsHttpProxy()
        DataTestRig.registerServices(app, backend.configUrl(false))
        // The config returned here supplies the modules, so the test works on the same page config
        // the app would load.
        val config = DataTestRig.loadRemoteConfig()
        // Empties the cache filled during the config load, so the items below are resolved through
        // the handlers.
        DataCacheLayer.onDestroy()
        // App's order: the handlers first, the resolver reads them when it is created
        Components.register(ContentHandlerImpl(ContentProxyImpl()))
        Components.register(LotteryHandlerImpl(LotteryProxyImpl()))
        // Created last, because it reads the handlers registered just above when it is
        // constructed.
        Components.register(ModuleDataSourceResolverImp(previewMode = false))
        val resolver = Components.get(ModuleDataSourceResolver::class.java)!!
        val modules = config.contentConfig!!.pageConfigs[0].modules
        // first() throws NoSuchElementException when no module uses the given method, so a changed
        // config fails here with that error.
        fun module(method: String) = modules.first { it.dataSourceConfig?.request?.method?.name == method }

        // Passes an android.util.Range from 0 to 10 and the FREE user type. blockingFirst takes
        // the first emission of the resolver's stream.
        val content = offMain { resolver.resolve(module("ContentItem"), Range(0, 10), UserType.FREE).blockingFirst() }
        assertTrue(content.items.isNotEmpty())
        assertTrue(content.items.all { it is ContentItem })

        // The lottery module is resolved with a null range.
        val lottery = offMain { resolver.resolve(module("LotteryById"), null, UserType.FREE).blockingFirst() }
        assertEquals(listOf("l1"), lottery.items.map { (it as ContentItem).contentId })
    }
}
