// Stand-in for the Ad Alliance Android ads SDK (io.adalliance.androidads), which the registry does not serve.
// Only what the app calls; it serves no ads: a banner slot reports "empty" to its listeners.
package io.adalliance.androidads.adslots;

import android.content.Context;

public class AdSlotManagerConfig {
    private final Context context;
    private final String adUnitId;
    private boolean testMode;

    public AdSlotManagerConfig(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
