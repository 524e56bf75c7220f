/*
 * Loads the default web channel item on first request and serves it from memory on later calls.
 */
package de.brilero.vod.handler

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.model.WebChannelItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.api.vod.WebChannelHandler

import io.reactivex.Single

internal class WebChannelHandlerImpl : WebChannelHandler {

    private var defaultWebChannelItem: WebChannelItem? = null

    override var lastPlayedWebChannelItem: WebChannelItem? = null

    private var contentHandler: ContentHandler? = Components.get(ContentHandler::class.java)

    /**
     * Fetches the content item with appConfig.defaultWebChannelId and casts it to WebChannelItem,
     * caching it only when a subscription succeeds; errors are logged and passed on. Returns null
     * when no ContentHandler is registered or its call returns null.
     */
    override fun loadDefaultWebChannel(): Single<WebChannelItem>? {
        return defaultWebChannelItem?.let {
            Single.just(it)
        } ?: kotlin.run {
            contentHandler?.getContentItemById(
                Components.get(Config::class.java)?.appConfig?.defaultWebChannelId
            )?.cast(WebChannelItem::class.java)
                ?.doOnSuccess { webChannelItem ->
                    defaultWebChannelItem = webChannelItem
                }?.doOnError {
                    Log.d(TAG + "Web Channel - fetching failed. Err: " + it.message)
                }
        }
    }

    companion object {
        val TAG = WebChannelHandlerImpl::class.java.canonicalName
    }
}
