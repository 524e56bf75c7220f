package de.brilero.vod.api.vod

interface FavoriteByIdProxy {
    /**
     * Nullable Boolean, so null is a third state besides true and false.
     */
    fun isFavorite(id: String): Boolean?
}
