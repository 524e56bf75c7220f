/*
 * Fetches a series and a movie from the local backend through ContentHandlerImpl, then loads each
 * one as a bitmap through GlideApp, telling the module's loaders apart by image width. The backend
 * also serves as the HTTP proxy; teardown stops it, clears the proxy and destroys the data cache.
 */
package de.brilero.vod.app.glide

import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.idleUntil
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.cache.DataCacheLayer
import de.brilero.de.data3ready.vod.proxy.ContentProxyImpl
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.handler.ContentHandlerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Glide, set up by GlideConfigModule through the generated GlideApp, loads content items through the
 * module's loaders: a series its cover, another item (the appended ContentItem loader) its thumbnail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlideConfigModuleTest {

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

    /**
     * Waits with idleUntil until Glide's future is done; get() then returns the bitmap or throws
     * the load's failure as an ExecutionException.
     */
    private fun load(item: ContentItem): Bitmap {
        val future = GlideApp.with(app).asBitmap().load(item).submit()
        idleUntil { future.isDone }
        return future.get()
    }

    @Test
    fun seriesLoadsItsCoverAndAMovieItsThumbnail() {
        backend = BackendServer.start(0, temp.newFolder())
        backend.useAsHttpProxy()
        DataTestRig.registerServices(app, backend.configUrl(false))
        DataTestRig.loadRemoteConfig()
        val content = ContentHandlerImpl(ContentProxyImpl())
        // The content calls block, so they run through offMain.
        val series = offMain { content.getContentItemById("s1", "fvod").blockingGet() }
        val movie = offMain { content.getContentItemById("m1", "fvod").blockingGet() }
        // Confirms that the series really is a SeriesItem, so the width check below exercises the
        // series loader.
        assertTrue(series is SeriesItem)

        // the catalogue's series cover is 640x360, the thumbnails 320x180
        assertEquals(640, load(series).width)
        // A width of 320 shows that the movie went through the ContentItem loader's thumbnail, not
        // a cover.
        assertEquals(320, load(movie).width)
    }
}
