package de.brilero.vod.playback.generic.contract;

import java.io.Serializable;

/**
 * Playback shape to be used for the playback of an asset. Shape is the resolution/dimension of the video.
 */
public enum PlaybackShape implements Serializable {
    /**
     * Declaration order sets ordinal() and compareTo(), so inserting or reordering constants
     * changes both.
     */
    UHDHDR,
    UHD,
    HD,
    HD3D,
    SD,
    SDMAX
}
