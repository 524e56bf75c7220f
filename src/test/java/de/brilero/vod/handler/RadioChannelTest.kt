/*
 * Follows the radio widget's path against a local BackendServer: WebChannelHandlerImpl loads the
 * config's default web channel, and RadioHandlerBrilero reads the song metadata for that channel's
 * key. A ContentHandlerImpl is registered in Components before the web channel handler is created.
 * The metadata request takes the key of the channel just loaded. tearDown also empties
 * DataCacheLayer so nothing cached here leaks into other tests.
 */
package de.brilero.vod.handler

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.cache.DataCacheLayer
import de.brilero.de.data3ready.radio.RadioHandlerBrilero
import de.brilero.de.data3ready.radio.RadioProxyBrilero
import de.brilero.de.data3ready.vod.proxy.ContentProxyImpl
import de.brilero.vod.api.component.Components
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** As the radio widget does: the config's default web channel is loaded, then the metadata of its channel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RadioChannelTest {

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
    fun defaultWebChannelIsLoadedAndItsSongMetadataRead() {
        backend = BackendServer.start(0, temp.newFolder())
        backend.useAsHttpProxy()
        DataTestRig.registerServices(app, backend.configUrl(false))
        DataTestRig.loadRemoteConfig()
        // Registered before WebChannelHandlerImpl is built, because that handler gets no proxy
        // through its constructor.
        Components.register(ContentHandlerImpl(ContentProxyImpl()))
        val webChannels = WebChannelHandlerImpl()
        val radio = RadioHandlerBrilero(RadioProxyBrilero())

        // loadDefaultWebChannel returns a nullable Single, which is asserted non-null.
        val channel = offMain { webChannels.loadDefaultWebChannel()!!.blockingGet() }
        assertEquals("brilero", channel.channelKey)
        // The stream URL must start with this run's server base URL, whose port changes from run
        // to run.
        assertEquals(backend.baseUrl() + "/radio/brilero.wav", channel.streamUrl)

        // The key from the loaded channel is passed on, so this checks the same chain the widget
        // uses.
        val metadata = offMain { radio.getMetadata(channel.channelKey!!).blockingGet() }
        assertEquals("brilero", metadata.channel)
        // Any of the three titles passes, so the check does not depend on which one is current.
        assertTrue(metadata.song in listOf("Sommerlied", "Regenbogen", "Gute Nacht"))
    }
}
