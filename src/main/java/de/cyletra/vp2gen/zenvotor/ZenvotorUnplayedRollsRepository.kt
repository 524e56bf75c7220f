package de.cyletra.vp2gen.zenvotor

import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.zenvotor.model.ZenvotorRoll

/**
 * Provides an interface to store and retrieve the unplayed rolls in combination with a playlistId
 * to identify which content the unplayed rolls belong to.
 */
class ZenvotorUnplayedRollsRepository(
    private val preferences: PlayerPreferences
) {
    /**
     * Returns null unless the stored item id matches, because rolls are kept for one item only.
     */
    suspend fun getUnplayedOrNull(playlistItemId: String) =
        preferences.getItemIdOfLastLockedContentByZenvotor()
            .takeIf { it == playlistItemId }
            ?.let { preferences.getZenvotorRollsUnplayed() }

    suspend fun setUnplayed(playlistItemId: String, unplayedRolls: List<ZenvotorRoll>?) {
        // Storing rolls for a new item replaces those of the previous item.
        preferences.setZenvotorPlaylistIdemId(playlistItemId)
        preferences.setZenvotorRollsUnplayed(unplayedRolls)
    }
}
