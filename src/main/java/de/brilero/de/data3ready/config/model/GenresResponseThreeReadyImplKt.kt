/*
 * Key names that GenresResponseThreeReadyImpl looks up in its result map.
 */
package de.brilero.de.data3ready.config.model

internal const val ERROR = "error"

internal const val MESSAGE = "message"

internal const val MESSSAGE = "messsage"
