/*
 * Runs as a WorkManager job that turns its input Data into one Event and offers it to every
 * registered reporter that accepts it. Instant reporters send it at once. For the others, the
 * event is persisted once for all of them, and each is then asked to send its stored events. The
 * handler and cache come from the Components registry at construction.
 */
package de.brilero.vod.handler.logger;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.logger.Event;
import de.brilero.vod.api.logger.EventCache;
import de.brilero.vod.api.logger.EventHandler;
import de.brilero.vod.api.logger.Reporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SendEvent extends Worker {
    private final static String TAG = SendEvent.class.getName();

    private final EventHandler eventHandler;
    private final EventCache eventCache;

    public SendEvent(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.eventHandler = Components.get(EventHandler.class);
        this.eventCache = Components.get(EventCache.class);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Event event = getEventFromInputData(getInputData());
            Set<Reporter<?, ?>> persistedReporters = new HashSet<>();
            // If either component is not registered, the event is dropped and the work still
            // reports success.
            if (eventHandler != null && eventCache != null) {
                // try to send events immediately (if reporter is instant) else just persist these events for now
                for (Reporter reporter : eventHandler.getReporters().values()) {
                    if (reporter.canSend(event)) {
                        if (reporter.isInstant()) {
                            // A failing instant reporter only logs, and the loop continues so the
                            // other reporters still get the event.
                            try {
                                reporter.sendEvent(event);
                            } catch (Exception e) {
                                Log.i(TAG, "Failed to send event, discarding instant reporter.", e);
                            }
                        } else {
                            persistedReporters.add(reporter);
                        }
                    }
                }
                // The cache is written only when at least one deferred reporter accepted the
                // event.
                if (persistedReporters.size() > 0) {
                    // persist new events
                    eventCache.persistEvent(event, persistedReporters);
                    // send events asynchronously
                    for (Reporter reporter : persistedReporters) {
                        eventHandler.sendEvents(reporter, false);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while decoding input or persisting ends the work with failure, which
            // WorkManager does not retry.
            Log.e(TAG, "Failed to save event", e);
            return Result.failure();
        }
        return Result.success();
    }

    private Event getEventFromInputData(Data inputData) {
        Map<String, Object> payload = inputData.getKeyValueMap();
        String domain = null;
        String name = null;
        // Defaults to the time the worker runs when the input carries no timestamp key.
        long timestamp = System.currentTimeMillis();
        HashMap<String, Object> parameters = new HashMap<>();
        for (Map.Entry<String, Object> param : payload.entrySet()) {
            switch (param.getKey()) {
                case EventHandlerImpl.DATA_EVENT_DOMAIN:
                    domain = String.valueOf(param.getValue());
                    break;
                case EventHandlerImpl.DATA_EVENT_NAME:
                    name = String.valueOf(param.getValue());
                    break;
                case EventHandlerImpl.DATA_EVENT_TIMESTAMP:
                    // The stored value must be a boxed Long. Any other type throws
                    // ClassCastException, which fails the work.
                    timestamp = (long) param.getValue();
                    break;
                // Every key other than the three reserved ones becomes an event parameter. For
                // example, input {event_name: play, user: 7} yields name play and parameters
                // {user: 7}.
                default:
                    parameters.put(param.getKey(), param.getValue());
            }
        }
        return new Event(name, domain, timestamp, parameters);
    }
}
