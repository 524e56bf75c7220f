/*
 * Defines an IllegalStateException subtype whose message is optional and defaults to null.
 */
package de.cyletra.vp2gen.exception

class DownloadHelperException(message: String? = null) : IllegalStateException(message)
