/*
 * Serializes the JSON payload off the main thread and, on completion, passes it with the task's
 * timestamp to the state publisher of each ad session that the lookup returns and whose id is in
 * the task's set.
 */
package com.iab.omid.library.smartcliptv.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public class SessionStartTask extends AbstractSessionTask {

    public SessionStartTask(b_2 callback, HashSet<String> adSessionIds, JSONObject json, long timestamp) {
        super(callback, adSessionIds, json, timestamp);
    }

    @Override
    protected String doInBackground(Object... objects) {
        return json.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        // Unlike the finish task, there is no skip check, so each run notifies the matching
        // sessions.
        notifyPublishers(s);
        super.onPostExecute(s);
    }

    private void notifyPublishers(String message) {
        com.iab.omid.library.smartcliptv.internal.c omidManager = com.iab.omid.library.smartcliptv.internal.c.c();
        if (omidManager != null) {
            for (com.iab.omid.library.smartcliptv.adsession.a session : omidManager.b()) {
                if (adSessionIds.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().a(message, timestamp);
                }
            }
        }
    }
}
