// Stand-in for the OM SDK build bundled with the Zenvotor ad SDK (com.iab.omid.library.smartcliptv):
// JSON helpers (minified name).
package com.iab.omid.library.smartcliptv.utils;

import org.json.JSONObject;

public final class c {
    private c() {}

    /** Whether both JSON states are equal. */
    public static boolean h(JSONObject first, JSONObject second) {
        if (first == null || second == null) return first == second;
        return first.toString().equals(second.toString());
    }
}
