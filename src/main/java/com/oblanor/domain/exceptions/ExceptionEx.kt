/*
 * Wraps the message in a plain Exception with no cause attached.
 */
package com.oblanor.domain.exceptions

fun createGenericException(message: String): Exception = Exception(message)
