/*
 * A singleton QualitySelected case with data-object equality and toString output.
 */
package de.cyletra.vp2gen

data object MediumQualitySelected : QualitySelected()
