package de.brilero.vod.api.radio

import java.io.IOException

/**
 * Declared to throw IOException, so Java callers must catch it. A successful call always returns
 * an element.
 */
interface RadioProxy {
    /**
     * Get the latest radio metadata of the given radio [channelKey].
     */
    @Throws(IOException::class)
    fun getMetadata(channelKey: String): RadioMetadataElement
}
