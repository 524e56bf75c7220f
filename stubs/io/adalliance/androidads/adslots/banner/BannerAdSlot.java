// Stand-in for the Ad Alliance Android ads SDK (io.adalliance.androidads), which the registry does not serve.
// Only what the app calls; it serves no ads: a banner slot reports "empty" to its listeners.
package io.adalliance.androidads.adslots.banner;

import android.content.Context;
import android.widget.FrameLayout;

import io.adalliance.androidads.adslots.AdSlotConfig;
import io.adalliance.androidads.adslots.AdSlotListener;

public class BannerAdSlot extends FrameLayout {
    private final AdSlotConfig config;

    public BannerAdSlot(Context context, AdSlotConfig config) {
        super(context);
        this.config = config;
    }

    public AdSlotConfig getConfig() {
        return config;
    }

    /** No ad is ever served: the listener is told the slot stays empty. */
    public void addListener(AdSlotListener listener) {
        post(listener::onAdEmpty);
    }
}
