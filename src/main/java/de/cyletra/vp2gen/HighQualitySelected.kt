/*
 * A singleton QualitySelected case with data-object equality and toString.
 */
package de.cyletra.vp2gen

data object HighQualitySelected : QualitySelected()
