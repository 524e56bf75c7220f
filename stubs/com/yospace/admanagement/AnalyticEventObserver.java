// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// the observer of a session's ad analytics.
package com.yospace.admanagement;

public interface AnalyticEventObserver {
    enum SessionError { TIMEOUT, UNREACHABLE, MALFORMED }

    void onAdvertBreakEnd(Session session);

    void onAdvertBreakStart(AdBreak adBreak, Session session);

    void onAdvertEnd(Session session);

    void onAdvertStart(Advert advert, Session session);

    void onSessionError(SessionError error, Session session);

    void onTrackingError(TrackingErrors.Error error, Session session);

    void onTrackingEvent(String type, Session session);

    void onEarlyReturn(AdBreak adBreak, Session session);

    void onAnalyticUpdate(Session session);
}
