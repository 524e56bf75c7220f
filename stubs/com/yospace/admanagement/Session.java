// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// an ad session with its state, properties and observers. The stand-in contacts no server.
package com.yospace.admanagement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a session's state, properties and observers. Unlike the Yospace SDK, whose session turns
 * these playhead and metadata reports into ad break and advert callbacks, the player callbacks
 * here are empty and no code in this class calls its observers.
 */
public abstract class Session implements PlaybackEventHandler {
    public enum PlaybackMode { LIVE, DVRLIVE, VOD }

    public enum SessionState { NONE, INITIALISED, NO_ANALYTICS, FAILED, SHUTDOWN }

    public static class SessionProperties {
        private static int debugFlags;
        private String userAgent;

        public static void setDebugFlags(int flags) { debugFlags = flags; }

        public String getUserAgent() { return userAgent; }

        public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    }

    protected SessionState sessionState = SessionState.NONE;
    protected int resultCode;
    protected String playbackUrl;
    protected PlaybackPolicyHandler playbackPolicyHandler;
    protected final List<AnalyticEventObserver> observers = new ArrayList<>();

    public SessionState getSessionState() { return sessionState; }

    public int getResultCode() { return resultCode; }

    public String getPlaybackUrl() { return playbackUrl; }

    public void setPlaybackPolicyHandler(PlaybackPolicyHandler handler) { playbackPolicyHandler = handler; }

    public void addAnalyticObserver(AnalyticEventObserver observer) { observers.add(observer); }

    public void removeAnalyticObserver(AnalyticEventObserver observer) { observers.remove(observer); }

    public void shutdown() { sessionState = SessionState.SHUTDOWN; }

    @Override
    public void onPlayerEvent(PlayerEvent event, long playhead) {}

    @Override
    public void onPlayheadUpdate(long playhead) {}

    @Override
    public void onTimedMetadata(TimedMetadata metadata) {}

    @Override
    public void onVolumeChange(boolean muted) {}
}
