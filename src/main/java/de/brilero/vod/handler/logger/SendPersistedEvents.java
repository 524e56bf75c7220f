/*
 * Runs as a WorkManager job that flushes stored events for the reporters named in its input, then
 * prunes the event cache. For each known reporter it loads up to maxBatchSize event ids and sends
 * them as one batch when the batch size is reached or the run is forced. It then deletes exactly
 * those ids. Periodic runs afterwards reschedule each recurrent reporter through the event
 * handler.
 */
package de.brilero.vod.handler.logger;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.logger.EventCache;
import de.brilero.vod.api.logger.EventHandler;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.logger.Reporter;

public class SendPersistedEvents extends Worker {

    private final static String TAG = SendPersistedEvents.class.getName();
    private final EventHandler eventHandler;
    private final EventCache eventCache;

    public SendPersistedEvents(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.eventHandler = Components.get(EventHandler.class);
        this.eventCache = Components.get(EventCache.class);
    }

    @NonNull
    @Override
    public Result doWork() {
        Result result = Result.success();
        String[] reporterNames = getInputData().getStringArray(EventHandlerImpl.DATA_REPORTER_IDS);
        // Missing reporter names are thrown as an exception rather than returned as a failure
        // result.
        if (reporterNames == null) {
            throw new IllegalStateException("No reporters specified for work");
        }
        Reporter[] reporters = new Reporter[reporterNames.length];
        if (eventHandler == null || eventCache == null) {
            return Result.failure();
        }
        int i = 0;
        for (String reporter : reporterNames) {
            // Names that are not registered leave a null slot, which the loop below logs and
            // skips.
            reporters[i++] = eventHandler.getReporters().get(reporter);
        }
        boolean now = getInputData().getBoolean(EventHandlerImpl.DATA_FORCED, false);
        try {
            // send persisted events
            long currentTimeMillis = System.currentTimeMillis();
            for (Reporter reporter : reporters) {
                if (reporter != null && !TextUtils.isEmpty(reporter.getId())) {
                    // A failure for one reporter is logged and the next reporter still runs. Its
                    // events stay in the cache, because deletion happens only after a successful
                    // send.
                    try {
                        // equal or more events are available
                        long[] eventIds = eventCache.getEventIds(reporter.getId(), reporter.maxBatchSize());
                        // With batch size 10 and 7 stored ids, nothing is sent unless forced; with
                        // 12 ids, all 12 are sent. A null id array also skips the reporter.
                        if (eventIds != null && (eventIds.length >= reporter.getBatchSize() || now)) {
                            // send events
                            reporter.sendEvents(eventCache.getEvents(eventIds));
                            // delete sent events
                            int deletedEvents = eventCache.deleteEvents(reporter.getId(), eventIds);
                            Log.v(TAG, "deleted sent events: " + deletedEvents + " for reporter: " + reporter.getId());
                        }
                    } catch (Exception e) {
                        // event sending failed
                        Log.e(TAG, "Failed to send events", e);
                    }
                } else {
                    android.util.Log.w(TAG, "invalid event reporter: " + reporter);
                }
            }
            // delete obsolete reporters and orphan events
            int deletedReporters = eventCache.deleteObsoleteReporters(currentTimeMillis);
            int deletedEvents = eventCache.deleteOrphanEvents();
            int deletedDetails = eventCache.deleteOrphanDetails();
            if (deletedReporters > 0 || deletedEvents > 0 || deletedDetails > 0) {
                Log.v(TAG, "deleted obsolete reporters: " + deletedReporters + ", orphan events: "
                        + deletedEvents + ", details: " + deletedDetails);
            }
        } catch (Exception e) {
            // Only a failure outside the per-reporter block makes the result failure, and the
            // rescheduling below still happens.
            Log.e(TAG, "Failed to send events", e);
            result = Result.failure();
        }
        boolean periodic = getInputData().getBoolean(EventHandlerImpl.DATA_PERIODIC, false);
        // enqueue reoccurring work
        for (Reporter reporter : reporters) {
            // Rescheduling needs both the periodic flag from the input and a recurrent reporter,
            // so one-off runs do not start a new cycle.
            if (reporter != null && periodic && reporter.isRecurrent()) {
                Log.d(TAG, "Recurring work for reporter [" + reporter.getId() + "] in [" + reporter.getBatchPeriod() + "] ms");
                eventHandler.sendEvents(reporter, true, true);
            }
        }
        return result;
    }

}
