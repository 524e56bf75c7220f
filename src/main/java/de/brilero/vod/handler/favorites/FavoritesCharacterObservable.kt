/*
 * Exposes one character's favorite state under that character's favorite URI; getData asks the
 * cache on each call and treats a null answer as false.
 */
package de.brilero.vod.handler.favorites

import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.source.HandlerSource
import de.brilero.vod.api.vod.FavoriteByIdProxy

internal class FavoritesCharacterObservable(
    private var cache: FavoriteByIdProxy,
    private val characterId: String
) : HandlerSource<Boolean>(ChangeNotifier.favoriteUri(characterId)) {

    override fun getData(): Boolean {
        return cache.isFavorite(characterId) == true
    }
}
