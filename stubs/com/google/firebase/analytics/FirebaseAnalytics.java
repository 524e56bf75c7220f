// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): only the members the
// app calls. Events are kept in memory (lastEvents) and sent nowhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /** The events logged so far, as name and params, oldest first. */
    public final List<Object[]> lastEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        lastEvents.add(new Object[]{name, params});
    }
}
