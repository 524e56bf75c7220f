/*
 * Contract for objects that receive a playback interface through a single initialise call.
 */
package de.brilero.vod.playback.generic;

public interface PlaybackConsumer {

    void initialise(PlaybackInterface playback);
}
