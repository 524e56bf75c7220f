/*
 * Starts a HeartbeatTimer whose onTick records its own thread, waits for a first tick, cancels the
 * timer and then checks that this thread ends within five seconds.
 */
package de.brilero.vod.ui.utils

import android.app.Application
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The heartbeat timer ticks on a thread of its own, which does not outlive the timer's ticking.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeartbeatTimerTest {

    @Test
    fun theTickThreadEndsOnceTheTimerIsCancelled() {
        val ticked = CountDownLatch(1)
        var tickThread: Thread? = null
        // The other two callbacks do nothing here, so only ticks are observed.
        val timer = object : HeartbeatTimer() {
            override fun onInitialized() {}
            override fun onFinish() {}
            override fun onTick() {
                tickThread = Thread.currentThread()
                ticked.countDown()
            }
        }

        timer.start()
        // await returns false on timeout, so a timer that never ticks fails here rather than at
        // checkNotNull.
        assertTrue(ticked.await(5, TimeUnit.SECONDS))
        timer.cancel()

        val thread = checkNotNull(tickThread)
        // join gives up after 5000 ms without throwing, so isAlive alone decides the result.
        thread.join(5000)
        assertFalse("the tick thread still runs after cancel", thread.isAlive)
    }
}
