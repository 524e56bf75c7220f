/*
 * An IOException for a failed backend call that holds the HTTP status code and URL and can be
 * enriched with a parsed error model. Assigning backendExceptionModel copies its fields into this
 * exception's own properties, and message assembles the non-null ones, so set the model before
 * reading message.
 */
package de.brilero.vod.api.generic.exception

import java.io.IOException

class BackendException(private val httpStatusCode: Int, val url: String?) : IOException() {

    /**
     * Assigning null resets status to 0 and the four strings to null, which also drops the
     * HTTP-code default of errorCode.
     */
    var backendExceptionModel: BackendExceptionModel? = null
        set(value) {
            field = value
            status = value?.status ?: 0
            errorMessage = value?.errorMessage
            errorCode = value?.errorCode
            userMessage = value?.userMessage
            transactionId = value?.transactionId
        }

    var status = 0
        private set

    var errorMessage: String? = null
        private set

    var userMessage: String? = null
        private set

    /**
     * Holds the HTTP status as text until a model is set, e.g. 404 gives "404".
     */
    var errorCode: String? = httpStatusCode.toString()
        private set

    private var transactionId: String? = null

    /**
     * Built on each read; e.g. code 500 with no url or model gives "Http status code: 500\nStatus:
     * 0\nError code: 500".
     */
    override val message: String
        get() {
            val sb = StringBuilder()
            sb.append("Http status code: ").append(httpStatusCode)
            sb.append("\nStatus: ").append(status)
            if (url != null) {
                sb.append("\nUrl: ").append(url)
            }
            if (errorMessage != null) {
                sb.append("\nError message: ").append(errorMessage)
            }
            if (errorCode != null) {
                sb.append("\nError code: ").append(errorCode)
            }
            if (userMessage != null) {
                sb.append("\nUser message: ").append(userMessage)
            }
            if (transactionId != null) {
                sb.append("\nTransaction id: ").append(transactionId)
            }
            return sb.toString()
        }


}
