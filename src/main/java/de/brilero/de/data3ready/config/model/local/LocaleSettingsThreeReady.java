/*
 * Holds the date and time format strings that Gson reads from the "date_format" and "time_format"
 * keys. Each getter returns null when its key is absent.
 */
package de.brilero.de.data3ready.config.model.local;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.generic.contract.LocaleSettings;

public class LocaleSettingsThreeReady implements LocaleSettings {

    @SerializedName("date_format")
    private String dateFormat;
    @SerializedName("time_format")
    private String timeFormat;

    @Override
    public String getDateFormat() {
        return dateFormat;
    }

    @Override
    public String getTimeFormat() {
        return timeFormat;
    }
}
