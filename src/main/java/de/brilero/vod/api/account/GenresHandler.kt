package de.brilero.vod.api.account

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.config.model.GenreRecommendations
import io.reactivex.Completable

interface GenresHandler : Component {
	/**
	 * Every Completable here is nullable, so callers must null-check before subscribing.
	 */
	fun loadGenresInMemory(): Completable?
	fun getGenres(): GenreRecommendations?
	fun clear(): Completable?

	fun updateInMemory(): Completable?
	fun addGenres(genres: GenreRecommendations?): Completable?
}
