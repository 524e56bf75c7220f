package de.brilero.vod.handler

import de.brilero.vod.api.legal.LegalPageData
import de.brilero.vod.api.vod.LegalPageHandler
import de.brilero.vod.api.vod.LegalPageProxy

import io.reactivex.Single

class LegalPageHandlerImpl internal constructor(
        legalPageProxy: LegalPageProxy) : LegalPageHandler {

    private var proxy: LegalPageProxy? = legalPageProxy

    /**
     * The fetch runs on each subscription; any exception from the proxy, and a page the proxy
     * does not return, arrives as an error signal.
     */
    override fun getLegalPageData(url: String) =
            Single.create<LegalPageData> { e ->
                try {
                    proxy?.getLegalPageData(url)?.also {
                        e.onSuccess(it)
                    } ?: e.onError(NoSuchElementException("No legal page data for $url"))
                } catch (ex: Exception) {
                    e.onError(ex)
                }
            }

    companion object {

        val TAG = LegalPageHandlerImpl::class.java.canonicalName
    }
}
