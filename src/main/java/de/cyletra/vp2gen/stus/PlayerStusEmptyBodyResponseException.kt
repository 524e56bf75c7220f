/*
 * Thrown when a successful STUS response has a blank body or an empty manifest list.
 */
package de.cyletra.vp2gen.stus

class PlayerStusEmptyBodyResponseException(stusUrl: String) :
    PlayerStusException("No manifest received from $stusUrl ! Empty body.")
