/*
 * Unchecked exception signalling a profile manager implementation lacks an operation.
 */
package de.brilero.de.data3ready.room

class ProfileManagerFunctionNotSupportedException(message: String) : RuntimeException(message)
