package de.brilero.vod.handler.favorites

import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.source.HandlerSource
import de.brilero.vod.api.vod.FavoriteByIdProxy

/**
 * Wraps the cache to hide the [id] parameter and to automatically notify the observers
 */
class FavoritesObservable(
    private var cache: FavoriteByIdProxy,
    private val id: String
) : HandlerSource<Boolean>(
    ChangeNotifier.favoriteUri(id)
) {

    override fun getData(): Boolean {
        // Comparing with true means a null result from the cache counts as not a favorite.
        return cache.isFavorite(id) == true
    }
}
