/*
 * Keeps saga recommendations in a cache behind completables that do their work only when
 * subscribed. getRecommendations reads the current value, and both load methods reload the cache
 * while swallowing failures. addRecommendations clears and then saves, and clear empties the cache
 * and then reloads it.
 */
package de.brilero.vod.handler.user

import de.brilero.vod.api.account.RecommendationsHandler
import de.brilero.vod.api.account.model.RecommendationsCache
import de.brilero.vod.api.config.model.SagaRecommendations

import io.reactivex.Completable

/**
 * Runs all cache I/O synchronously inside the returned completables.
 */
class RecommendationsHandlerImpl constructor(private val recommendationsCache: RecommendationsCache) :
    RecommendationsHandler {

    override fun getRecommendations(): SagaRecommendations? {
        return recommendationsCache.getCurrentRecommendations()
    }

    override fun loadRecommendationsInMemory(): Completable {
        return Completable.create {
            try {
                recommendationsCache.load()
            } catch (e: Exception) { /* Load failures are ignored. */
            }

            it.onComplete()
        }
    }

    override fun addRecommendations(recommendations: SagaRecommendations): Completable {
        return Completable.create {

            // Unlike a load failure, an exception from clear or save stops this block before
            // onComplete and is passed to the subscriber as an error.
            recommendationsCache.clear()
            recommendationsCache.save(recommendations)

            it.onComplete()
        }
    }

    override fun clear(): Completable {
        // andThen starts the reload only after this clear has completed.
        return Completable.create {
            recommendationsCache.clear()
            it.onComplete()
        }.andThen(loadRecommendationsInMemory())
    }

    override fun updateInMemory(): Completable {
        return Completable.create {
            try {
                recommendationsCache.load()
            } catch (e: Exception) { /* Load failures are ignored. */
            }
            it.onComplete()
        }
    }
}
