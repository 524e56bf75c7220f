package de.brilero.de.data3ready.config.model

private const val ERROR = "error"

private const val MESSAGE = "message"

/**
 * Spelled with three s; read only when MESSAGE is absent.
 */
private const val MESSSAGE = "messsage"
