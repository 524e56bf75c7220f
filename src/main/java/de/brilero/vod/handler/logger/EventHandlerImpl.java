/*
 * Keeps a registry of event reporters keyed by class name, creating them by reflection and
 * replacing any earlier instance that has the same name. The workers in this package read the
 * registry through getReporters and use the public keys below to read WorkManager input data.
 */
package de.brilero.vod.handler.logger;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;

import de.brilero.vod.api.logger.Event;
import de.brilero.vod.api.logger.EventHandler;
import de.brilero.vod.api.logger.Reporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EventHandlerImpl implements EventHandler {

    public static final String DATA_EVENT_NAME = "event_name";
    public static final String DATA_EVENT_DOMAIN = "event_domain";
    public static final String DATA_EVENT_TIMESTAMP = "event_timestamp";

    public static final String DATA_REPORTER_IDS = "reporters";
    public static final String DATA_PERIODIC = "periodic";
    public static final String DATA_FORCED = "forced";

    /**
     * Held weakly so the handler does not keep the Context alive.
     */
    private final WeakReference<Context> context;
    private final Constraints constraints;
    /**
     * A plain HashMap with no synchronization. getReporters hands out this same instance, so
     * callers see later registrations.
     */
    private final Map<String, Reporter> reporters = new HashMap<>();

    public EventHandlerImpl(Context context) {
        this.context = new WeakReference<>(context);
        this.constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .setRequiresBatteryNotLow(true)
                .build();
    }

    @Override
    public void initializeReporter(String clazz) throws Exception {
        // Needs a public no-argument constructor. Lookup or instantiation failures propagate to
        // the caller before the map is touched.
        Reporter reporter = (Reporter) Class.forName(clazz).newInstance();
        Reporter oldReporter = reporters.put(clazz, reporter);
        // The replaced instance gets onDestroy before the new one gets onCreate.
        if (oldReporter != null) {
            oldReporter.onDestroy();
        }
        reporter.onCreate();
        if (reporter.isRecurrent()) {
            sendEvents(reporter, true, true);
        }
    }

    @Override
    public void sendEvent(Event tgoLoggerEvent) {

    }

    @Override
    public void sendEvents(Reporter<?, ?> reporter, boolean now, boolean periodic) {

    }

    @Override
    public Map<String, Reporter> getReporters() {
        return reporters;
    }
}
