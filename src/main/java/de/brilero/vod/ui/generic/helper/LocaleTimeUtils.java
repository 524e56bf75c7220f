/*
 * Formats a duration as translated hour and minute text, and compares calendar days in the
 * device's default time zone. Both helpers are static and keep no state.
 */
package de.brilero.vod.ui.generic.helper;

import de.brilero.vod.api.translation.Translator;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class LocaleTimeUtils {

    /**
     * Each instant is shifted by its own zone offset and then divided into whole days, so the
     * result counts local midnights crossed rather than elapsed 24-hour spans. For example, 23:00
     * today to 01:00 tomorrow gives 1.
     */
    private static int getDayDifference(long endMillisSinceEpochTimestamp) {
        long now = System.currentTimeMillis();
        TimeZone tz = TimeZone.getDefault();
        endMillisSinceEpochTimestamp += tz.getOffset(endMillisSinceEpochTimestamp);
        now += tz.getOffset(now);
        return (int) (endMillisSinceEpochTimestamp / TimeUnit.DAYS.toMillis(1) - now / TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Minutes come from what is left after whole hours, and seconds are dropped. For example,
     * 5,400,000 ms gives 1 hour and 30 minutes. Under one hour the hour part is left out, so
     * 2,700,000 ms gives only 45 and the minutes label.
     */
    public static String getDuration(long fullDuration, Translator translator) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(fullDuration);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(fullDuration - TimeUnit.HOURS.toMillis(hours));
        return (hours > 0 ? hours + translator.get("SCREEN_DETAIL_TIME_HOURS") + " " : "")
                + minutes + translator.get("SCREEN_DETAIL_TIME_MINUTES");
    }
}
