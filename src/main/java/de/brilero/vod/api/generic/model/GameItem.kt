/*
 * Game content contract whose games list can nest further GameItem entries, alongside URLs, sizes,
 * cover and collection data; shouldSkipOpeningVDP and moduleConfig are var for callers to set.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

import de.brilero.vod.api.config.model.page.ModuleConfig

interface GameItem : ContentItem, Parcelable {
    val games: List<GameItem>?
    val gamesUrl: GameUrl?
    val adBlocking: Boolean?
    val gameCollectionUName: String?
    var shouldSkipOpeningVDP: Boolean
    val gameSizes: GameSizes?
    val gameCover: String?
    val collectionId: String?
    var moduleConfig: ModuleConfig?
    fun isWerbungBrandGame(moduleConfig: ModuleConfig): Boolean
}
