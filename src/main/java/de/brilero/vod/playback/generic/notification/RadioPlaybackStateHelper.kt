package de.brilero.vod.playback.generic.notification

import de.brilero.vod.api.component.Component
import de.brilero.vod.playback.generic.contract.PlaybackState

class RadioPlaybackStateHelper : Component {

    /**
     * Starts as Stopped and holds whatever state a caller last assigned.
     */
    var radioPlaybackState: PlaybackState = PlaybackState.Stopped
}
