/*
 * Error fields from a backend reply; BackendException copies all but isTokenError and stackTrace.
 */
package de.brilero.vod.api.generic.exception

interface BackendExceptionModel {
	val userMessage: String?
	val transactionId: String?
	val errorMessage: String?
	val errorCode: String?
	val isTokenError: Boolean
	val status: Int
	val stackTrace: Array<String>?
}
