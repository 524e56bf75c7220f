package de.brilero.vod.playback.generic.contract;

/**
 *
 * Indicates relations between functions
 */
public enum PlaybackRelation {

    /**
     * No intersection between the functions,
     * no special handling necessary
     */
    None,

    /**
     * The other operation become obsolete when this one is dispatched
     */
    CancelOther,

    /**
     * Both operations become obsolete when this one is dispatched
     */
    CancelBoth,

    /**
     * This operation becomes obsolete when the other is dispatched
     */
    CancelSelf,

    /**
     * The parameters of both operations can be cumulated
     */
    Cumulate;
}
