/*
 * Stores the session ids, JSON payload and timestamp that its subclasses publish once the task
 * finishes.
 */
package com.iab.omid.library.smartcliptv.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class AbstractSessionTask extends b {
    protected final HashSet<String> adSessionIds;
    protected final JSONObject json;
    protected final long timestamp;

    public AbstractSessionTask(b.b_2 callback,  HashSet<String> adSessionIds, JSONObject json, long timestamp) {
        super(callback);
        // The ids are copied, so later edits to the caller's set cannot change which sessions get
        // notified.
        this.adSessionIds = new HashSet<>(adSessionIds);
        this.json = json;
        this.timestamp = timestamp;
    }
}
