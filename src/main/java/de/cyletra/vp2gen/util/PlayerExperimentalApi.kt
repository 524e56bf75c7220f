/*
 * Marks experimental classes and functions; kept in class files, hidden from reflection.
 */
package de.cyletra.vp2gen.util

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class PlayerExperimentalApi
