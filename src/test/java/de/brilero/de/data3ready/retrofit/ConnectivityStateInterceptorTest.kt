/*
 * Sends a real Retrofit request to a local BackendServer to check that requests are refused while
 * the InternetStateReceiver reports no connection, and go through again once it reports one. The
 * receiver is registered before RetrofitAdapter. The network is switched through Robolectric's
 * ConnectivityManager shadow. Before each request, check forces the receiver to evaluate the
 * network again and waits until it has.
 */
package de.brilero.de.data3ready.retrofit

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.receiver.internet.InternetCheckCallback
import de.brilero.vod.api.generic.receiver.internet.InternetStateReceiver
import de.brilero.vod.api.generic.receiver.internet.InternetStateReceiverImp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectivityStateInterceptorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Port 0 lets the server take any free port, which baseUrl then reports. tearDown stops the
     * server after each test.
     */
    private val backend = BackendServer.start(0, null)

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun check(receiver: InternetStateReceiver) {
        val done = CountDownLatch(1)
        // The callback may arrive on another thread, so the latch blocks for up to 20 seconds
        // until the check reports; a timeout fails the assertion.
        receiver.forceInternetCheck(object : InternetCheckCallback {
            override fun onInternetCheckFinished(internetAvailable: Boolean) = done.countDown()
        })
        assertTrue(done.await(20, TimeUnit.SECONDS))
        // Runs the main-looper tasks the check queued, so the new state has been delivered before
        // the next request is made.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun requestsFailWhileTheReceiverReportsNoConnectionAndPassAgainOnceItIsBack() {
        DataTestRig.resetComponents()
        // App registers the receiver before the RetrofitAdapter, whose clients listen to it
        Components.register(InternetStateReceiverImp(app))
        Components.register(RetrofitAdapter(app, false, "4.62.6.0-AM"))
        val legal = Components.get(RetrofitAdapter::class.java)!!.legalPageApiService
        val receiver = Components.get(InternetStateReceiver::class.java)!!
        val url = backend.baseUrl() + "/legal/impressum"

        // the receiver's own check finds no network (the ping target is this machine; no ping tool here)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Kept so the original network info can be restored for the second half of the test.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        check(receiver)
        try {
            // execute must throw NoConnectivityException here; reaching the next line means the
            // request was let through.
            legal.getLegalPageData(url).execute()
            throw AssertionError("sent while offline")
        } catch (expected: ConnectivityStateInterceptor.NoConnectivityException) {
        }

        shadowOf(connectivity).setActiveNetworkInfo(network)
        check(receiver)
        val response = legal.getLegalPageData(url).execute()
        // Once the connection is reported back, the test expects HTTP 200 and a non-empty list of
        // legal page items.
        assertEquals(200, response.code())
        assertTrue(response.body()!!.legalPageItems.isNotEmpty())
    }
}
