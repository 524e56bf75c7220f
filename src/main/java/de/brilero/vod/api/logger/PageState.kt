package de.brilero.vod.api.logger

/**
 * Data class saving the following states relevant for page tracking:
 * - Last Event
 * - Last page finding method
 * - The last asset position of the last tapped asset
 * - The last stripe position of the last tapped asset
 */
data class PageState(var event: Event<BrileroLogEvent, BrileroLogEvent.Detail>?, var pageFindingMethod: String?, var lastPageAssetPosition: Int, var lastPageStripePosition: Int)
