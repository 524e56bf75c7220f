// Stand-in for the Ad Alliance Android ads SDK (io.adalliance.androidads), which the registry does not serve.
// Only what the app calls; it serves no ads: a banner slot reports "empty" to its listeners.
package io.adalliance.androidads;

import android.content.Context;

import io.adalliance.androidads.adslots.AdSlotConfig;
import io.adalliance.androidads.adslots.AdSlotManagerConfig;
import io.adalliance.androidads.adslots.banner.BannerAdSlot;

public final class AdaAds {

    private static final AdsInterface ADS_INTERFACE = new AdsInterface();

    private AdaAds() {
    }

    public static AdsInterface getAdsInterface() {
        return ADS_INTERFACE;
    }

    public static final class AdsInterface {
        private boolean isChild;
        private AdSlotManagerConfig config;

        public void setIsChild(boolean isChild) {
            this.isChild = isChild;
        }

        public boolean isChild() {
            return isChild;
        }

        public void setup(AdSlotManagerConfig config) {
            this.config = config;
        }

        public AdSlotManagerConfig getConfig() {
            return config;
        }

        public BannerAdSlot createBannerAdSlot(Context context, AdSlotConfig slotConfig) {
            return new BannerAdSlot(context, slotConfig);
        }
    }
}
