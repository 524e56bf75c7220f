// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// the policy a session asks before user actions.
package com.yospace.admanagement;

import java.util.List;

/**
 * Declares what a session asks before a pause, skip, seek, volume change, click-through, resize or
 * stop.
 */
public interface PlaybackPolicyHandler {
    boolean canPause(long playhead, List<AdBreak> timeline);

    int canSkip(long playhead, List<AdBreak> timeline, long duration);

    long willSeekTo(long position, List<AdBreak> timeline, long playhead);

    boolean canChangeVolume(boolean mute, long playhead, List<AdBreak> timeline);

    boolean canClickThrough(String url, long playhead, List<AdBreak> timeline);

    boolean canResize(boolean fullScreen, long playhead, List<AdBreak> timeline);

    boolean canResizeCreative(boolean expand, long playhead, List<AdBreak> timeline);

    boolean canStop(long playhead, List<AdBreak> timeline);

    void didSkip(long from, long to, List<AdBreak> timeline);

    void didSeek(long from, long to, List<AdBreak> timeline);

    void setPlaybackMode(Session.PlaybackMode mode);
}
