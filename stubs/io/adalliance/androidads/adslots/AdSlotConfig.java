// Stand-in for the Ad Alliance Android ads SDK (io.adalliance.androidads), which the registry does not serve.
// Only what the app calls; it serves no ads: a banner slot reports "empty" to its listeners.
package io.adalliance.androidads.adslots;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdSlotConfig {
    private final String adSlotId;
    private final boolean lazyLoading;
    private final boolean refresh;
    private final DeviceType deviceType;
    private final List<AdSizeGroup> excludedAdSizes = new ArrayList<>();

    public AdSlotConfig(String adSlotId, boolean lazyLoading) {
        this(adSlotId, lazyLoading, false, DeviceType.PHONE);
    }

    public AdSlotConfig(String adSlotId, boolean lazyLoading, boolean refresh, DeviceType deviceType) {
        this.adSlotId = adSlotId;
        this.lazyLoading = lazyLoading;
        this.refresh = refresh;
        this.deviceType = deviceType;
    }

    public void excludeAdSizes(AdSizeGroup[] sizes) {
        excludedAdSizes.addAll(Arrays.asList(sizes));
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public List<AdSizeGroup> getExcludedAdSizes() {
        return excludedAdSizes;
    }
}
