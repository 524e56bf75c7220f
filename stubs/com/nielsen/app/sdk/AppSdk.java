// Stand-in for the Nielsen App SDK (com.nielsen.app.sdk.AppSdk): only the members the app calls.
// Measurement calls are accepted and sent nowhere.
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONObject;

public class AppSdk {
    public AppSdk(Context context, JSONObject appSdkConfig, Object appNotifier) {
    }

    public void loadMetadata(JSONObject metadata) {
    }

    public void play(JSONObject channelInfo) {
    }

    public void setPlayheadPosition(long playheadPosition) {
    }

    public void stop() {
    }

    public void end() {
    }

    public void staticEnd() {
    }
}
