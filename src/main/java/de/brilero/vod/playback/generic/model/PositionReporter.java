/*
 * Sink for a text message describing an unexpected playback position.
 */
package de.brilero.vod.playback.generic.model;

public interface PositionReporter {

    void reportUnexpectedPosition(String message);
}
