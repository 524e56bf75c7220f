/*
 * Component contract that loads legal page data for a URL as an Rx Single.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.legal.LegalPageData

import io.reactivex.Single

interface LegalPageHandler : Component {
    fun getLegalPageData(url: String): Single<LegalPageData>
}
