/*
 * Abstract favorite record: asset id, an integer config and date added.
 */
package de.brilero.vod.api.vod.room.model

abstract class FavoriteItem {
    abstract val assetId: String
    abstract val config: Int
    abstract val dateAdded: String
}
