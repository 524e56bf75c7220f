/*
 * Single-method lookup of the like status for an id; it always returns one of the three enum
 * values.
 */
package de.brilero.vod.api.vod

fun interface LikeDislikeByIdProxy {
    fun getLikeDislikeStatus(id: String): LikeDislikeStatus
}
