/*
 * Plain value naming a video track by its id and pixel dimensions.
 */
package de.cyletra.vp2gen.model

data class PlayerDisabledVideoTrack(val id: String, val width: Int, val height: Int)
