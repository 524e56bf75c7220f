/*
 * Wraps the analytics proxy's blocking post of a DataKitten to a URL in a Single that makes the
 * call on each subscription, succeeds with Unit once the post returns and passes any exception on
 * as an error.
 */
package de.brilero.vod.handler

import de.brilero.vod.api.analytics.AnalyticsHandler
import de.brilero.vod.api.analytics.AnalyticsProxy
import de.brilero.vod.api.analytics.DataKitten

import io.reactivex.Single

class AnalyticsHandlerImpl internal constructor(
        analyticsProxy: AnalyticsProxy) : AnalyticsHandler {

    private var proxy: AnalyticsProxy? = analyticsProxy

    override fun postDataKitten(url: String, dataKitten: DataKitten) =
            Single.create<Unit> { e ->
                try {
                    proxy?.let {
                        it.postDataKitten(url, dataKitten)
                        e.onSuccess(Unit)
                    }
                } catch (ex: Exception) {
                    e.onError(ex)
                }
            }

    companion object {

        val TAG = AnalyticsHandlerImpl::class.java.canonicalName
    }
}
