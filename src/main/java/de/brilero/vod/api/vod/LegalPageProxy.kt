/*
 * Blocking legal page loader for a URL; it may return null or throw IOException.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.legal.LegalPageData

import java.io.IOException

interface LegalPageProxy {
    @Throws(IOException::class)
    fun getLegalPageData(url: String): LegalPageData?
}
