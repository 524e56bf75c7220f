/*
 * Loads radio metadata synchronously through the Retrofit RadioApiService taken from Components at
 * construction, returning the parsed body on success and throwing a BackendException with the HTTP
 * code and message otherwise.
 */
package de.brilero.de.data3ready.radio

import de.brilero.de.data3ready.radio.retrofit.RadioApiService
import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.radio.RadioMetadataElement
import de.brilero.vod.api.radio.RadioProxy
import java.io.IOException

class RadioProxyBrilero : RadioProxy {

    private var service: RadioApiService

    init {
        service = Components.get(RetrofitAdapter::class.java).radioApiService
    }

    @Throws(IOException::class)
    override fun getMetadata(channelKey: String): RadioMetadataElement {
        // execute() blocks the calling thread until the response arrives, which is why
        // RadioHandlerBrilero wraps this in a Single.
        val execute = service.getRadioMetadata(channelKey).execute()

        // A successful status without a body still throws, e.g. a 204 reply yields
        // BackendException(204, message).
        if (execute.isSuccessful && execute.body() != null) {
            return execute.body() as RadioMetadataElement
        }

        throw BackendException(execute.code(), execute.message())
    }

}
