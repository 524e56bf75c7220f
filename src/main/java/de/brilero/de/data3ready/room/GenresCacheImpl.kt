/*
 * Keeps genre recommendations both in a memory field and in a Room table, which it reaches through
 * the UserRoomDatabaseAccessLayer component. save and clear update the field and the table
 * together inside safeTransaction. load reads every stored row and keeps the last one as current.
 * getCurrentGenres returns only the memory field, so it stays null until load or save has run on
 * this instance.
 */
package de.brilero.de.data3ready.room

import de.brilero.de.data3ready.room.dao.GenresDAO
import de.brilero.de.data3ready.room.entity.GenresEntity
import de.brilero.vod.api.account.model.GenresCache
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.GenreRecommendations
import de.brilero.vod.api.logger.Log

class GenresCacheImpl : GenresCache {

    companion object {
        val TAG = GenresCacheImpl::class.java.canonicalName
    }

    private var currentGenres: GenreRecommendations? = null

    /**
     * Resolved on each call. When the database component is absent, the null DAO turns the table
     * reads and writes in load, save and clear into no-ops.
     */
    private fun getGenresDAO(): GenresDAO? {
        return Components.get(UserRoomDatabaseAccessLayer::class.java)?.genresDAO
    }

    @Synchronized
    override fun getCurrentGenres(): GenreRecommendations? {
        return currentGenres
    }

    @Throws(Exception::class)
    override fun load(): GenreRecommendations? {
        Log.d(TAG, "GenresCacheImpl get()")
        val genresList: MutableList<GenreRecommendations?> = ArrayList()
        safeTransaction<Any?>(TAG) {
            getGenresDAO()?.getAll()?.let {
                genresList.addAll(it)
            }
        }

        // Keeps the last row in the order getAll returns them, so with rows A, B and C the cache
        // holds C. No rows, including when the DAO is missing, throws instead of returning null.
        if (genresList.isEmpty()) throw RuntimeException("$TAG: Genres Not Found") else currentGenres = genresList.last()

        return currentGenres
    }

    override fun save(genres: GenreRecommendations) {
        Log.d(TAG, "GenresCacheImpl save() genres = ${genres.genres}")
        safeTransaction<Any?>(TAG) {
            currentGenres = genres
            getGenresDAO()?.insert(GenresEntity(genres.genres))
        }
    }

    override fun clear() {
        Log.d(TAG, "GenresCacheImpl clear()")
        safeTransaction<Any?>(TAG) {
            currentGenres = null
            getGenresDAO()?.deleteAll()
        }
    }
}
