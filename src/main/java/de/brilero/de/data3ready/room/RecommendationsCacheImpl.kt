/*
 * Caches saga recommendations in memory and in a Room table reached through the registered
 * database access layer. load reads the stored rows and keeps the last one, while save and clear
 * change memory and table together.
 */
package de.brilero.de.data3ready.room

import de.brilero.de.data3ready.room.dao.RecommendationsDAO
import de.brilero.de.data3ready.room.entity.RecommendationsEntity
import de.brilero.vod.api.account.model.RecommendationsCache
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.SagaRecommendations
import de.brilero.vod.api.logger.Log

class RecommendationsCacheImpl: RecommendationsCache {

    companion object {
        val TAG: String = RecommendationsCacheImpl::class.java.canonicalName
    }

    /**
     * Resolved on every access, so without a registered access layer each database call is
     * skipped.
     */
    private val recommendationsDAO: RecommendationsDAO? get() = Components.get<UserRoomDatabaseAccessLayer>()?.recommendationsDAO

    private var currentRecommendations: SagaRecommendations? = null

    @Synchronized
    override fun getCurrentRecommendations(): SagaRecommendations? = currentRecommendations

    override fun load(): SagaRecommendations {
        Log.d(TAG, "RecommendationsCacheImpl get()")
        val items = mutableListOf<SagaRecommendations>()

        safeTransaction(TAG) {
            recommendationsDAO?.getAll()?.let { items.addAll(it) }
        }
        // An empty table, a missing DAO or a swallowed SQLite error all end in this exception.
        if (items.isEmpty()) throw RuntimeException("$TAG: Recommendations Not Found")

        return items.last().also { currentRecommendations = it }
    }

    override fun save(recommendations: SagaRecommendations) {
        Log.d(TAG, "RecommendationsCacheImpl save()")
        safeTransaction(TAG) {
            // Memory is set before the insert, so it keeps the new value even when the insert
            // fails.
            currentRecommendations = recommendations
            recommendationsDAO?.insert(RecommendationsEntity(recommendations.sagas))
        }
    }

    override fun clear() {
        Log.d(TAG, "RecommendationsCacheImpl clear()")
        safeTransaction(TAG) {
            currentRecommendations = null
            recommendationsDAO?.deleteAll()
        }
    }
}
