// Stand-in for the Ad Alliance Android ads SDK (io.adalliance.androidads), which the registry does not serve.
// Only what the app calls; it serves no ads: a banner slot reports "empty" to its listeners.
package io.adalliance.androidads.util;

public final class AdaUtil {
    private static String adUnitId;

    private AdaUtil() {
    }

    public static void setAD_UNIT_ID(String id) {
        adUnitId = id;
    }

    public static String getAD_UNIT_ID() {
        return adUnitId;
    }
}
