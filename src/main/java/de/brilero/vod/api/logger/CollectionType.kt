/*
 * Enumerates the kinds of collections the logger can distinguish between.
 */
package de.brilero.vod.api.logger

enum class CollectionType {
    COLLECTION,
    MARKETING_WORLD_COLLECTION,
    FAVORITES_COLLECTION,
    CHARACTER_COLLECTION
}
