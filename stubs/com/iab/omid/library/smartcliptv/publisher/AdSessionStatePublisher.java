// Stand-in for the OM SDK build bundled with the Zenvotor ad SDK (com.iab.omid.library.smartcliptv):
// the publisher of an ad session's state; the stand-in publishes nothing.
package com.iab.omid.library.smartcliptv.publisher;

public class AdSessionStatePublisher {
    public void a(String message, long timestamp) {}

    public void b(String message, long timestamp) {}
}
