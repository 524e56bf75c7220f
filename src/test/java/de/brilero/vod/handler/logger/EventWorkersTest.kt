/*
 * Runs the SendEvent and SendPersistedEvents workers directly, without WorkManager, on top of the
 * EventHandlerImpl and EventCacheImpl that are registered in Components. A BatchReporter is set up
 * on the handler by its class name. One event then goes through SendEvent and must be stored in
 * the cache rather than sent. A forced SendPersistedEvents run for that reporter must deliver the
 * event with its details and leave the cache empty for the reporter. params builds the
 * WorkerParameters both workers are created with.
 */
package de.brilero.vod.handler.logger

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.WorkerFactory
import androidx.work.ProgressUpdater
import androidx.work.ForegroundUpdater
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.brilero.de.data3ready.DataTestRig
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.logger.Event
import de.brilero.vod.api.logger.EventCache
import de.brilero.vod.api.logger.EventHandler
import de.brilero.vod.api.logger.Reporter
import de.brilero.vod.api.logger.events.ApplicationDetail
import de.brilero.vod.api.logger.events.ApplicationEvent
import de.brilero.vod.cache.logger.EventCacheImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.Executor

/** A batching reporter, as Log.init hands reporters to the EventHandler by class name. */
class BatchReporter : Reporter<ApplicationEvent, ApplicationDetail>() {
    /**
     * Records every event that sendEvent receives, so the test can check what was delivered and
     * when.
     */
    val sent = mutableListOf<Event<ApplicationEvent, ApplicationDetail>>()
    override fun canSend(event: Event<ApplicationEvent, ApplicationDetail>) = true
    /**
     * With a batch size of 5, one event stays below the batch, which is why it is stored rather
     * than sent.
     */
    override fun getBatchSize() = 5
    /**
     * A period of 0 means the test's delivery depends only on the forced run below.
     */
    override fun getBatchPeriod() = 0L
    override fun sendEvent(event: Event<ApplicationEvent, ApplicationDetail>) { sent.add(event) }
}

/**
 * The event workers on the EventHandler and the EventCache (report.db) that App registers: SendEvent
 * persists an event for a batching reporter, SendPersistedEvents sends the batch and deletes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventWorkersTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** What WorkManager hands a worker it runs; the workers here only read their input data. */
    private fun params(data: Data): WorkerParameters {
        // Runs each task at once on the calling thread, so no work is left pending on another
        // thread.
        val executor = Executor { it.run() }
        // The progress and foreground updaters throw, so a worker that tries to report progress or
        // run in the foreground fails the test.
        return WorkerParameters(UUID.randomUUID(), data, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
    }

    @Test
    fun eventIsPersistedForTheBatchingReporterAndSentOnAForcedRun() {
        // Clears Components so the handler and cache registered next are the ones the workers
        // find.
        DataTestRig.resetComponents()
        // as App.registerComponents
        Components.register(EventHandlerImpl(app))
        Components.register(EventCacheImpl(app))
        val handler = Components.get(EventHandler::class.java)
        // The reporter is created from its canonical class name, the same way Log.init hands
        // reporters over.
        handler.initializeReporter(BatchReporter::class.java.canonicalName!!)
        // single() requires that exactly one reporter was set up, and the cast gives access to its
        // sent list.
        val reporter = handler.reporters.values.single() as BatchReporter

        // The domain, name and timestamp fields use the handler's key constants. PageName is an
        // extra key that must reach the event's details.
        val event = Data.Builder().putString(EventHandlerImpl.DATA_EVENT_NAME, "PageView")
            .putString(EventHandlerImpl.DATA_EVENT_DOMAIN, "Application")
            .putLong(EventHandlerImpl.DATA_EVENT_TIMESTAMP, 1000L)
            .putString("PageName", "home").build()
        // doWork runs on the test thread, so the event is stored by the time it returns.
        assertEquals(ListenableWorker.Result.success(), SendEvent(app, params(event)).doWork())

        assertEquals(0, reporter.sent.size)
        val cache = Components.get(EventCache::class.java)
        // One event id is stored for this reporter; 10 is only the upper limit of the query.
        assertEquals(1, cache.getEventIds(reporter.id, 10).size)

        // The forced flag makes the run send the single stored event even though the batch of 5 is
        // not full.
        val run = Data.Builder().putStringArray(EventHandlerImpl.DATA_REPORTER_IDS, arrayOf(reporter.id))
            .putBoolean(EventHandlerImpl.DATA_FORCED, true).build()
        assertEquals(ListenableWorker.Result.success(), SendPersistedEvents(app, params(run)).doWork())

        assertEquals(listOf("PageView"), reporter.sent.map { it.name })
        assertEquals("home", reporter.sent[0].details["PageName"])
        // After sending, the stored event is gone, so the same event cannot be sent again.
        assertEquals(0, cache.getEventIds(reporter.id, 10).size)
    }
}
