package de.brilero.vod.api.vod

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.generic.model.HighScoreItem

import io.reactivex.Single

/**
 * Reactive counterpart of HighScoreProxy, with the same parameters on each call.
 */
interface HighScoreHandler: Component {
    fun getOneTimeToken(): Single<String>
    fun getAllHighScores(token: String, highScoreId: String, size: Int, sort: String): Single<List<HighScoreItem>>
    fun sendUpdatedHighScoreList(token: String, highScoreId: String, size: Int, sort: String, score: Double, name: String): Single<List<HighScoreItem>>
}
