/*
 * Seeks the facade's player to seekPosition inside the item at itemIndex.
 */
package de.cyletra.vp2gen.core.player

internal suspend fun PlayerControlsFacade.seekToItem(
    itemIndex: Int,
    seekPosition: Long
) {
    getPlayer().seekTo(itemIndex, seekPosition)
}
