/*
 * Wraps a saga map with untyped, nullable values; sagas is open so subclasses can override it.
 */
package de.brilero.vod.api.config.model

open class SagaRecommendations(
    sagas: Map<String, Any?>
) {
    open val sagas =  sagas
}
