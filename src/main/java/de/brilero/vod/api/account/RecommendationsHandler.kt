package de.brilero.vod.api.account

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.config.model.SagaRecommendations
import io.reactivex.Completable

interface RecommendationsHandler : Component {
	/**
	 * Completables are nullable, so a null return means there is nothing to subscribe to.
	 */
	fun loadRecommendationsInMemory(): Completable?
	fun getRecommendations(): SagaRecommendations?
	fun clear(): Completable?

	fun updateInMemory(): Completable?
	fun addRecommendations(recommendations: SagaRecommendations?): Completable?
}
