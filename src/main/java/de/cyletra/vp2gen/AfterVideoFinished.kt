package de.cyletra.vp2gen

/**
 * After the video is finished.
 */
data object AfterVideoFinished : PlayerEvent
