/*
 * A singleton QualitySelected case; as a data object it prints its own name.
 */
package de.cyletra.vp2gen

data object HdQualitySelected : QualitySelected()
