/*
 * Runs a forced connectivity check against this machine and checks that the callback's result and
 * the listener notifications agree. The callback arrives on another thread, so a latch waits for
 * it, and the main looper is idled before the listener list is read so that notifications posted
 * there have run.
 */
package de.brilero.vod.api.generic.receiver.internet

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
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
class InternetStateReceiverImpTest {

    @Test
    fun forcedCheckPingsThisMachineAndTellsCallbackAndListeners() {
        // The test runs set the ping target to this machine instead of the public address.
        assertEquals("127.0.0.1", InternetStateReceiverImp.pingAddress)

        val receiver = InternetStateReceiverImp(ApplicationProvider.getApplicationContext())
        val heard = mutableListOf<Boolean>()
        val listener = object : InternetStateReceiver.OnStateChangedListener {
            override fun onStateChanged(available: Boolean) {
                heard.add(available)
            }
        }
        receiver.addStateChangedListener(listener)
        val done = CountDownLatch(1)
        // Written on the callback's thread; the latch's countDown before await makes the write
        // visible to the test thread.
        var reported: Boolean? = null
        receiver.forceInternetCheck(object : InternetCheckCallback {
            override fun onInternetCheckFinished(internetAvailable: Boolean) {
                reported = internetAvailable
                done.countDown()
            }
        })

        // Waits up to 20 seconds for the ping; false means the callback never ran, and the test
        // fails.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        // A forced check notifies the listeners even when the state did not change.
        assertEquals(listOf(reported), heard)
    }
}
