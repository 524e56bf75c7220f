/*
 * Tests TimeMeasurementManagerImpl on its own. Starts and ends for one key behave as a stack: the
 * latest start is ended first. A key outside TimeMeasurementKeys, or an end with no start left,
 * gives 0. A start marked as a config load is kept over a later plain start, and its flag can be
 * read once.
 */
package de.brilero.vod.handler

import android.app.Application
import de.brilero.vod.api.analytics.TimeMeasurementKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeMeasurementManagerImplTest {

    /**
     * The enum constant's name is the string key that the manager is called with.
     */
    private val home = TimeMeasurementKeys.HOME_PAGE.name

    @Test
    fun nestedStartsEndInReverseOrderAndAConfigLoadStartIsKept() {
        val manager = TimeMeasurementManagerImpl()
        manager.startMeasuring(home)
        Thread.sleep(200)
        manager.startMeasuring(home)

        // The inner start ended almost at once, so its time is under 200 ms. The outer start is
        // ended next and covers the 200 ms sleep.
        assertTrue(manager.endMeasuringGetMeasuredTimeAndReset(home) < 200)
        assertTrue(manager.endMeasuringGetMeasuredTimeAndReset(home) >= 200)
        // no start left, and keys outside TimeMeasurementKeys are not measured
        assertEquals(0L, manager.endMeasuringGetMeasuredTimeAndReset(home))
        manager.startMeasuring("OTHER")
        // The start with "OTHER" was called, yet its end still gives 0.
        assertEquals(0L, manager.endMeasuringGetMeasuredTimeAndReset("OTHER"))

        // a start with the config load stays the measured one: a plain start meanwhile is skipped
        manager.startMeasuring(home, true)
        Thread.sleep(200)
        manager.startMeasuring(home)
        // The plain start after the config-load start was skipped, so the time ended here covers
        // the 200 ms sleep.
        assertTrue(manager.endMeasuringGetMeasuredTimeAndReset(home) >= 200)
        assertTrue(manager.isWithConfigLoad(home))
        // The flag reads true once and false on the next call, so reading it clears it.
        assertFalse(manager.isWithConfigLoad(home))
    }
}
