/*
 * Component contract that posts a DataKitten to a URL, with the result delivered as a Single.
 */
package de.brilero.vod.api.analytics

import de.brilero.vod.api.component.Component
import io.reactivex.Single

interface AnalyticsHandler : Component {

    fun postDataKitten(url: String, dataKitten: DataKitten): Single<Unit>
}
