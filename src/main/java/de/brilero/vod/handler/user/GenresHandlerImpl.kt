/*
 * Wraps a genres cache in completables that run only when subscribed. getGenres reads the current
 * value, and the two load methods reload the cache while ignoring any exception. addGenres
 * replaces the stored data by clearing and then saving, and clear empties the cache and then
 * reloads it.
 */
package de.brilero.vod.handler.user

import de.brilero.vod.api.account.GenresHandler
import de.brilero.vod.api.account.model.GenresCache
import de.brilero.vod.api.config.model.GenreRecommendations

import io.reactivex.Completable

/**
 * Runs all cache I/O synchronously inside the returned completables.
 */
class GenresHandlerImpl constructor(private val genresCache: GenresCache) : GenresHandler {

    override fun getGenres(): GenreRecommendations? {
        return genresCache.getCurrentGenres()
    }

    override fun updateInMemory(): Completable {
        return Completable.create {
            try {
                genresCache.load()
            } catch (e: Exception) { /* Load failures are ignored. */
            }

            it.onComplete()
        }
    }

    override fun loadGenresInMemory(): Completable {
        return Completable.create {
            try {
                genresCache.load()
            } catch (e: Exception) { /* Load failures are ignored. */
            }

            it.onComplete()
        }
    }


    override fun addGenres(genres: GenreRecommendations): Completable {
        return Completable.create {

            // Clearing runs before saving, so a failing save happens after the old data is gone.
            // An exception from either call skips onComplete and reaches the subscriber as an
            // error.
            genresCache.clear()
            genresCache.save(genres)

            it.onComplete()
        }
    }

    override fun clear(): Completable {
        return Completable.create {
            genresCache.clear()
            it.onComplete()
        }.andThen(loadGenresInMemory())
    }
}
