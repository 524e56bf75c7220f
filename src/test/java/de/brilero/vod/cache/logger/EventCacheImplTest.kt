/*
 * Tests EventCacheImpl's per-reporter bookkeeping: an event is stored once with its details,
 * linked to each reporter in the given set, and read back by reporter id. It is removed only after
 * every linked reporter has deleted it and the orphan cleanups have run. JUnit builds a new test
 * instance, and so a new cache field, for each test method.
 */
package de.brilero.vod.cache.logger

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.brilero.vod.api.logger.Event
import de.brilero.vod.api.logger.Reporter
import de.brilero.vod.api.logger.events.ApplicationDetail
import de.brilero.vod.api.logger.events.ApplicationEvent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// App (the manifest's application) joins the build with the rest of the data part.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventCacheImplTest {

    /**
     * Only the id differs between reporters; the other overrides return fixed answers.
     */
    private class TestReporter(private val id: String) : Reporter<ApplicationEvent, ApplicationDetail>() {
        override fun canSend(event: Event<ApplicationEvent, ApplicationDetail>) = true
        override fun getBatchSize() = 10
        override fun getBatchPeriod() = 1000L
        override fun sendEvent(event: Event<ApplicationEvent, ApplicationDetail>) {}
        override fun getId() = id
    }

    private val cache = EventCacheImpl(ApplicationProvider.getApplicationContext())

    /**
     * Each page view carries two details, PageName and ItemId, which is why two detail rows are
     * left to delete later.
     */
    private fun pageView(page: String, time: Long) =
        Event<ApplicationEvent, ApplicationDetail>(ApplicationEvent.PageView, time)
            .addDetail(ApplicationDetail.PageName, page)
            .addDetail(ApplicationDetail.ItemId, "item-$page")

    @Test
    fun persistedEventIsReadBackWithItsDetailsPerReporter() {
        cache.persistEvent(pageView("home", 1000L), mutableSetOf<Reporter<*, *>>(TestReporter("a"), TestReporter("b")))
        cache.persistEvent(pageView("search", 2000L), mutableSetOf<Reporter<*, *>>(TestReporter("a")))

        val idsOfA = cache.getEventIds("a", 10)
        val idsOfB = cache.getEventIds("b", 10)
        // Reporter a is linked to both events, b only to the first.
        assertEquals(2, idsOfA.size)
        assertEquals(1, idsOfB.size)

        val events = cache.getEvents(idsOfA)
        assertEquals(listOf("PageView", "PageView"), events.map { it.name })
        // Here the events come back oldest first, matching the order they were stored.
        assertEquals(listOf(1000L, 2000L), events.map { it.timeStamp })
        assertEquals("home", events[0].details["PageName"])
        assertEquals("item-search", events[1].details["ItemId"])
    }

    @Test
    fun eventStaysUntilEveryReporterDeletedIt() {
        cache.persistEvent(pageView("home", 1000L), mutableSetOf<Reporter<*, *>>(TestReporter("a"), TestReporter("b")))
        val ids = cache.getEventIds("a", 10)

        // Deleting for a removes one link; the event is still linked to b, so no orphan is removed
        // and b still sees the same ids.
        assertEquals(1, cache.deleteEvents("a", ids))
        assertEquals(0, cache.deleteOrphanEvents())
        assertArrayEquals(ids, cache.getEventIds("b", 10))

        assertEquals(1, cache.deleteEvents("b", ids))
        // With b's link gone the event is an orphan: deleteOrphanEvents removes it, and
        // deleteOrphanDetails removes its two details.
        assertEquals(1, cache.deleteOrphanEvents())
        assertEquals(2, cache.deleteOrphanDetails())
        assertEquals(0, cache.getEvents(ids).size)
    }

    @Test
    fun reporterWithoutIdIsDropped() {
        // persistEvent removes the reporter with an empty id from the caller's mutable set, so the
        // set shrinks from 2 to 1 and nothing is stored under that id.
        val reporters: MutableSet<Reporter<*, *>> = mutableSetOf(TestReporter(""), TestReporter("a"))
        cache.persistEvent(pageView("home", 1000L), reporters)

        assertEquals(1, reporters.size)
        assertEquals(0, cache.getEventIds("", 10).size)
        assertEquals(1, cache.getEventIds("a", 10).size)
    }
}
