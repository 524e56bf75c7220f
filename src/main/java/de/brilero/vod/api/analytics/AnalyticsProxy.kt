/*
 * Posts a DataKitten to a URL and returns nothing, reporting failure by throwing IOException.
 */
package de.brilero.vod.api.analytics

import java.io.IOException

interface AnalyticsProxy {

    @Throws(IOException::class)
    fun postDataKitten(url: String, dataKitten: DataKitten)
}
