// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// what a session hears from the player.
package com.yospace.admanagement;

public interface PlaybackEventHandler {
    enum PlayerEvent { START, STOP, PAUSE, RESUME, STALL, CONTINUE, READY, SEEK }

    void onPlayerEvent(PlayerEvent event, long playhead);

    void onPlayheadUpdate(long playhead);

    void onTimedMetadata(TimedMetadata metadata);

    void onVolumeChange(boolean muted);
}
