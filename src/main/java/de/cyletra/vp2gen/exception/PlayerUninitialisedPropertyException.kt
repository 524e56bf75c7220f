/*
 * Defines an IllegalStateException whose message names a property that has not been initialised.
 */
package de.cyletra.vp2gen.exception

/**
 * Because it extends IllegalStateException, handlers that catch IllegalStateException also catch
 * this exception.
 */
class PlayerUninitialisedPropertyException(propertyName: String) : IllegalStateException("Property $propertyName has not been initialised yet.")
