/*
 * Builds the message in doInBackground, then on completion hands it with the task's timestamp to
 * the state publisher of each ad session that the lookup returns and whose id is in the task's
 * set. A null result suppresses that hand-off.
 */
package com.iab.omid.library.smartcliptv.walking.async;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class SessionFinishTask extends AbstractSessionTask {

    public SessionFinishTask(b_2 callback, HashSet<String> adSessionIds, JSONObject json, long timestamp) {
        super(callback, adSessionIds, json, timestamp);
    }

    @Override
    protected String doInBackground(Object... objects) {
        // Skip publishing when the state equals the callback's current one
        if (com.iab.omid.library.smartcliptv.utils.c.h(json, b.a())) {
            // onPostExecute reads a null result as nothing to send.
            return null;
        }
        b.a(json);
        return json.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        // Null or empty results skip notification, but the superclass completion step still runs.
        if (!TextUtils.isEmpty(s)) {
            notifyPublishers(s);
        }
        super.onPostExecute(s);
    }

    private void notifyPublishers(String message) {
        com.iab.omid.library.smartcliptv.internal.c omidInstance = com.iab.omid.library.smartcliptv.internal.c.c();
        // If the lookup returns null, nothing is published.
        if (omidInstance != null) {
            for (com.iab.omid.library.smartcliptv.adsession.a adSession : omidInstance.b()) {
                if (adSessionIds.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().b(message, timestamp);
                }
            }
        }
    }
}
