/*
 * Keeps the current radio playback state as one mutable value, held by a Component. The setter
 * stores any value, null included, and runs no check and no notification.
 */
package de.brilero.vod.playback.generic.notification;

import de.brilero.vod.api.component.Component;
import de.brilero.vod.playback.generic.contract.PlaybackState;

public class RadioPlaybackStateHelper implements Component {

    /**
     * Starts as Stopped and holds whatever state a caller last assigned.
     */
    private PlaybackState radioPlaybackState = PlaybackState.Stopped;

    public PlaybackState getRadioPlaybackState() {
        return radioPlaybackState;
    }

    public void setRadioPlaybackState(PlaybackState radioPlaybackState) {
        this.radioPlaybackState = radioPlaybackState;
    }
}
