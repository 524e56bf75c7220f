/*
 * A sealed ControlClicked subtype grouping the quality objects, so a when over it can be
 * exhaustive.
 */
package de.cyletra.vp2gen

sealed class QualitySelected : ControlClicked()
