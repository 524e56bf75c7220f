/*
 * Combines the audio asset and content item contracts and adds a stream URL and a channel key.
 */
package de.brilero.vod.api.generic.model

interface WebChannelItem : AudioAssetItem, ContentItem {
    val streamUrl: String?
    val channelKey: String?
}
