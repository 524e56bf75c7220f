/*
 * Holds one favorite: an asset id, the date added as text, and a config number.
 */
package de.brilero.de.data3ready.room.entity

import de.brilero.vod.api.vod.room.model.FavoriteItem

data class FavoriteEntity(
    override val assetId: String,
    override val dateAdded: String,
    override val config: Int,
) : FavoriteItem()
