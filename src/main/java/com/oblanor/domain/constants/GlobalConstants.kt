package com.oblanor.domain.constants

/**
 * Gives the empty string one shared name to use instead of a literal.
 */
internal object GlobalConstants {
    const val EMPTY_STRING = ""
}
