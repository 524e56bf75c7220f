// Stand-in for the OM SDK build bundled with the Zenvotor ad SDK (com.iab.omid.library.smartcliptv):
// an ad session (minified name), with its id and state publisher.
package com.iab.omid.library.smartcliptv.adsession;

import com.iab.omid.library.smartcliptv.publisher.AdSessionStatePublisher;

public class a {
    private final String adSessionId;
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public a(String adSessionId) { this.adSessionId = adSessionId; }

    public String getAdSessionId() { return adSessionId; }

    public AdSessionStatePublisher getAdSessionStatePublisher() { return publisher; }
}
