// Stand-in for the OM SDK build bundled with the Zenvotor ad SDK (com.iab.omid.library.smartcliptv):
// the registry of ad sessions (minified name); the stand-in holds none.
package com.iab.omid.library.smartcliptv.internal;

import com.iab.omid.library.smartcliptv.adsession.a;
import java.util.ArrayList;
import java.util.Collection;

public class c {
    private static final c INSTANCE = new c();
    private final ArrayList<a> sessions = new ArrayList<>();

    public static c c() { return INSTANCE; }

    public Collection<a> b() { return sessions; }
}
