package de.cyletra.vp2gen

/**
 * After playlist finished
 * Is triggered when the last item of the playlist has finished.
 */
class AfterPlaylistFinished : PlayerEvent
