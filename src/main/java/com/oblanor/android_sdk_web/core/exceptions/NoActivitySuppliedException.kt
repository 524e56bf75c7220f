/*
 * Unchecked exception type carrying only a message, usable only inside this module.
 */
package com.oblanor.android_sdk_web.core.exceptions

internal class NoActivitySuppliedException(message: String) : java.lang.RuntimeException(message)
