/*
 * Three rating states, where NONE means the item is neither liked nor disliked.
 */
package de.brilero.vod.api.vod

enum class LikeDislikeStatus {
    LIKED, DISLIKED, NONE
}
