/*
 * Returns the logical negation of the receiver Boolean.
 */
package de.cyletra.vp2gen.zenvotor

internal fun Boolean.invertFlag(): Boolean = !this
