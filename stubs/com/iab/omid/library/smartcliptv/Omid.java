// Stand-in for the OM SDK build bundled with the Zenvotor ad SDK (com.iab.omid.library.smartcliptv):
// version and activity calls. The stand-in is never active and measures nothing.
package com.iab.omid.library.smartcliptv;

public final class Omid {
    private Omid() {}

    public static String getVersion() { return "stand-in"; }

    public static boolean isActive() { return false; }

    public static void updateLastActivity() {}
}
