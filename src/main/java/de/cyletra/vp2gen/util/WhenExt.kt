/*
 * Turns a trailing when into an expression, so missing branches fail compilation.
 */
package de.cyletra.vp2gen.util

fun Any?.exhaustive() = Unit
