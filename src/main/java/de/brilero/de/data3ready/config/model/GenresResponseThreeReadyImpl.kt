package de.brilero.de.data3ready.config.model

import de.brilero.vod.api.config.model.GenresResponseThreeReady

class GenresResponseThreeReadyImpl(result: Map<String, Any>?) : GenresResponseThreeReady {
    override val error: Boolean
    override val message: String
    override val genresMap: Map<String, @JvmSuppressWildcards Any>?

    init {
        // A boolean "error" value is used as is; any other non-empty value counts as an error;
        // a missing key or null result gives false.
        error = result?.get(ERROR)?.let { if (it is Boolean) it else it.toString().isNotEmpty() } ?: false
        // Falls back to the misspelled key when "message" is absent
        message = result?.get(MESSAGE)?.toString() ?: result?.get(MESSSAGE)?.toString().orEmpty()
        // The whole raw map is kept, including the error and message entries.
        genresMap = result
    }
}
