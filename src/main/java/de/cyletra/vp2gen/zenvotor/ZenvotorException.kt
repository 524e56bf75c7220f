/*
 * Unchecked exception whose message is always a non-null String.
 */
package de.cyletra.vp2gen.zenvotor

class ZenvotorException(override val message: String) : RuntimeException(message)
