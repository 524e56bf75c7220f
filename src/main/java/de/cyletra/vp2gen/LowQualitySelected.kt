/*
 * A singleton QualitySelected case; as a data object it prints its name.
 */
package de.cyletra.vp2gen

data object LowQualitySelected : QualitySelected()
