/*
 * A single update event whose type Gson reads from "event_type". A missing or null type is
 * reported as UNKNOWN, so callers never get null from the getter.
 */
package de.brilero.de.data3ready.tv.model;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.config.model.local.EventUpdate;
import de.brilero.vod.api.config.model.local.UpdateEventType;

public class EventUpdateThreeReady implements EventUpdate {
    @SerializedName("event_type")
    public UpdateEventType mEventType;

    @Override
    public UpdateEventType getEventType() {
        return mEventType == null ? UpdateEventType.UNKNOWN : mEventType;
    }
}
