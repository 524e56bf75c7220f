/*
 * Unchecked exception whose nullable message goes straight to RuntimeException, so callers need
 * not declare it.
 */
package de.brilero.de.data3ready.vod.retrofit

class SessionNotValidException(message: String?) : java.lang.RuntimeException(message)
