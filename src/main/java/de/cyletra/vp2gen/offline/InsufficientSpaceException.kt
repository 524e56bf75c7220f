/*
 * Unchecked exception reporting free bytes, required bytes and movie size when storage runs short.
 */
package de.cyletra.vp2gen.offline

class InsufficientSpaceException(val freeBytes: Long, val bytesRequired: Long, val movieSize: Long) : RuntimeException()
