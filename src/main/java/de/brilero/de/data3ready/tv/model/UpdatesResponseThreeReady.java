/*
 * Update response read from "servertime" and the "data" list of events.
 */
package de.brilero.de.data3ready.tv.model;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.config.model.local.EventUpdate;
import de.brilero.vod.api.config.model.local.UpdateResponse;

import java.util.List;

public class UpdatesResponseThreeReady implements UpdateResponse {
    @SerializedName("servertime")
    private long mServertime;
    @SerializedName("data")
    private List<EventUpdateThreeReady> mEventUpdateThreeReadies;

    @Override
    public List<EventUpdate> getEventUpdates() {
        // The raw cast hands out the stored list itself as List<EventUpdate>. It is null when
        // "data" is absent.
        return (List) mEventUpdateThreeReadies;
    }

    @Override
    public long getServertime() {
        return mServertime;
    }
}
