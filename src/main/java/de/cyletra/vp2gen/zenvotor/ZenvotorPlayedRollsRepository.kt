/*
 * Records played roll group indexes for a single content id kept in preferences, with linear and
 * non-linear rolls in separate sets. Writers switch the stored id first, resetting the rolls when
 * it differs, while readers return an empty set for any other id.
 */
package de.cyletra.vp2gen.zenvotor

import de.cyletra.vp2gen.core.player.PlayerPreferences

/**
 * Handles access to already played rolls of smart clip performed by ad SDK
 */
class ZenvotorPlayedRollsRepository(private val preferences: PlayerPreferences) {

    suspend fun setAdSlotAsPlayed(contentId: String, groupIndex: Int) {
        // Runs before the add so a switch to new content does not wipe the index just recorded.
        setCurrentPlaylistItemIdAndResetPlayedRollsIfIsNewId(contentId)
        preferences.addZenvotorRollAsPlayed(groupIndex)
    }

    fun getPlayedAdSlots(contentId: String): Set<Int> {
        return if (contentId == preferences.getItemIdOfLastLockedContentByZenvotor()) {
            preferences.getZenvotorRollsPlayed()
        } else {
            setOf()
        }
    }

    suspend fun setNonLinearAdSlotAsPlayed(contentId: String, groupIndex: Int) {
        setCurrentPlaylistItemIdAndResetPlayedRollsIfIsNewId(contentId)
        preferences.addZenvotorNonLinearRollAsPlayed(groupIndex)
    }

    suspend fun getPlayedNonLinearAdSlots(contentId: String): Set<Int> {
        return if (contentId == preferences.getItemIdOfLastLockedContentByZenvotor()) {
            preferences.getZenvotorNonLinearRollsPlayed()
        } else {
            setOf()
        }
    }

    /**
     * E.g. stored "a", call with "b": rolls reset and "b" stored; a second call with "b" returns
     * early.
     */
    private suspend fun setCurrentPlaylistItemIdAndResetPlayedRollsIfIsNewId(contentId: String) {
        if (preferences.getItemIdOfLastLockedContentByZenvotor() == contentId) {
            // nothing to do, because the video and last locked zenvotor is the same
            return
        }
        preferences.resetRolls()
        preferences.setZenvotorPlaylistIdemId(contentId)
    }
}
