/*
 * Event reporter that, instead of sending anywhere, writes each event of a batch to the Android
 * debug log; it accepts every event and batches up to 100 events or 20 minutes.
 */
package de.brilero.de.data3ready.logger;

import android.util.Log;

import de.brilero.vod.api.logger.Event;
import de.brilero.vod.api.logger.Reporter;

import java.util.concurrent.TimeUnit;

public class ReporterThreeReady extends Reporter {

    private static final String TAG = ReporterThreeReady.class.getName();

    @Override
    public long getBatchPeriod() {
        // 20 minutes, which is 1,200,000 milliseconds.
        return TimeUnit.MINUTES.toMillis(20);
    }

    @Override
    public void sendEvents(final Event[] events) {
        for (int index = 0; index < events.length; index++) {
            // The counter is 1-based, so a batch of three logs "Events[1/3]" through
            // "Events[3/3]".
            Log.d(TAG, "Events[" + (index + 1) + "/" + events.length + "]: " + events[index].toString(true));
        }
    }

    @Override
    public boolean canSend(final Event event) {
        return true;
    }

    @Override
    public void sendEvent(final Event event) {

    }

    @Override
    public int getBatchSize() {
        return 100;
    }
}
