// Stand-in for the OM SDK build bundled with the Zenvotor ad SDK (com.iab.omid.library.smartcliptv):
// the base of the session tasks (minified name), an AsyncTask that keeps the last published state.
package com.iab.omid.library.smartcliptv.walking.async;

import android.os.AsyncTask;
import org.json.JSONObject;

public abstract class b extends AsyncTask<Object, Void, String> {
    private static JSONObject lastState;

    /** The callback told when a task is done. */
    public interface b_2 {
        void a(b task);
    }

    private final b_2 callback;

    public b(b_2 callback) { this.callback = callback; }

    public static JSONObject a() { return lastState; }

    public static void a(JSONObject state) { lastState = state; }

    @Override
    protected void onPostExecute(String s) {
        if (callback != null) callback.a(this);
    }
}
