package de.brilero.vod.api.logger.oblanor

import com.oblanor.webview_sdk.Oblanor
import de.brilero.vod.api.generic.model.ContentItem

/**
 * Enum constants are singletons, so the Oblanor and content item set here are shared by every use
 * of a constant and stay until overwritten.
 */
enum class OblanorQueueEvent {
	CLOSE_EVENT_READY_TO_EMIT,
	AD_CLOSED,
	VIDEO_CLOSED,
	AUDIO_CLOSED,
	GAME_CLOSED;

	private var oblanor: Oblanor? = null
	private var contentItem: ContentItem? = null

	fun getOblanor(): Oblanor? {
		return oblanor
	}

	fun getContentItem(): ContentItem? {
		return contentItem
	}

	fun setOblanor(oblanor: Oblanor?): OblanorQueueEvent {
		this.oblanor = oblanor
		return this
	}

	fun setContentItem(contentItem: ContentItem?): OblanorQueueEvent {
		this.contentItem = contentItem
		return this
	}
}
