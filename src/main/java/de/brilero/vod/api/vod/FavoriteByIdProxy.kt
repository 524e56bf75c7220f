/*
 * Single-method lookup that tells whether an id is a favorite; null is an allowed answer.
 */
package de.brilero.vod.api.vod

fun interface FavoriteByIdProxy {
    fun isFavorite(id: String): Boolean?
}
