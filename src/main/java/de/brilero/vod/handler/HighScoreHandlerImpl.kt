/*
 * Exposes the high-score proxy's blocking calls as Singles: fetching a one-time token, reading a
 * high-score list, and posting a score with a name, which returns a list. Each call runs on
 * subscription. Only IOException becomes an error signal, because no other exception type is
 * caught here.
 */
package de.brilero.vod.handler

import de.brilero.vod.api.generic.model.HighScoreItem
import de.brilero.vod.api.vod.HighScoreHandler
import de.brilero.vod.api.vod.HighScoreProxy

import io.reactivex.Single

import java.io.IOException

class HighScoreHandlerImpl internal constructor(private val highScoreProxy: HighScoreProxy) : HighScoreHandler {

    override fun getOneTimeToken(): Single<String> =
            Single.create<String> { emitter ->
                try {
                    // The token property is read from the proxy again on every subscription, so
                    // each subscriber gets the value the proxy returns at that moment.
                    emitter.onSuccess(highScoreProxy.oneTimeToken)
                } catch (e: IOException) {
                    emitter.onError(e)
                }
            }

    override fun getAllHighScores(token: String, highScoreId: String, size: Int, sort: String) =
            Single.create<List<HighScoreItem>> { emitter ->
                try {
                    val highScoreArray = highScoreProxy.getHighScoreArray(token, highScoreId, size, sort)
                    emitter.onSuccess(highScoreArray)
                } catch (e: IOException) {
                    emitter.onError(e)
                }
            }

    override fun sendUpdatedHighScoreList(token: String, highScoreId: String, size: Int, sort: String, score: Double, name: String) =
            Single.create<List<HighScoreItem>> { emitter ->
                try {
                    // Takes the same size and sort arguments as getAllHighScores, adds the score
                    // and name, and emits whatever list the proxy returns for the post.
                    val highScoreArray = highScoreProxy.postHighScoreArray(token, highScoreId, size, sort, score, name)
                    emitter.onSuccess(highScoreArray)
                } catch (e: IOException) {
                    emitter.onError(e)
                }
            }
}
