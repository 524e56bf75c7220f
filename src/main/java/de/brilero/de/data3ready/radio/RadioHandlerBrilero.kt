/*
 * Adapts the blocking RadioProxy lookup to an RxJava Single: the proxy is called on subscription,
 * its result is emitted as success and any thrown Exception becomes an error signal.
 */
package de.brilero.de.data3ready.radio

import de.brilero.vod.api.radio.RadioHandler
import de.brilero.vod.api.radio.RadioMetadataElement
import de.brilero.vod.api.radio.RadioProxy
import io.reactivex.Single

class RadioHandlerBrilero(private val radioProxy: RadioProxy) : RadioHandler {

    /**
     * Single.create picks no thread, so the blocking call runs on whatever scheduler the
     * subscriber supplies.
     */
    override fun getMetadata(channelKey: String) = Single.create<RadioMetadataElement> {
        try {
            it.onSuccess(radioProxy.getMetadata(channelKey))
        } catch (e: Exception) {
            it.onError(e)
        }
    }
}
