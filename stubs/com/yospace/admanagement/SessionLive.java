// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// a live session. The stand-in has no ad server: create() ends in NO_ANALYTICS (no ads), and the
// caller keeps its own stream.
package com.yospace.admanagement;

public class SessionLive extends Session {
    private SessionLive() {}

    public static void create(String url, SessionProperties properties, EventListener listener) {
        SessionLive session = new SessionLive();
        session.sessionState = SessionState.NO_ANALYTICS;
        listener.handle(new Event(session));
    }
}
