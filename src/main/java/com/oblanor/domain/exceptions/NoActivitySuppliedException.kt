/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.oblanor.domain.exceptions

class NoActivitySuppliedException(message: String) : RuntimeException(message)
