/*
 * Unchecked exception with no message or cause, identified only by its class.
 */
package de.brilero.de.data3ready.vod.retrofit

class IgnoreGuestUserException : RuntimeException()
