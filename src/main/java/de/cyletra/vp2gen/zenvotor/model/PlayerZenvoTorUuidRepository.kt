/*
 * Provides a UUID string, preferring the value saved in player preferences and falling back to the
 * network source only when none is saved or the saved one fails to parse. Fetched values are
 * written back to preferences, so later calls can be served without a request.
 */
package de.cyletra.vp2gen.zenvotor.model

import de.cyletra.vp2gen.core.player.PlayerPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Locale
import java.util.UUID

class PlayerZenvoTorUuidRepository constructor(
    private val zenvoTorUuidNetworkDataSource: PlayerZenvoTorUuidNetworkDataSource,
    private val playerPreferences: PlayerPreferences,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getZenvoTorUuid() = withContext(ioDispatcher) {
        val savedUuid = playerPreferences.getZenvoTorUuid()
        if (savedUuid == null) {
            fetchAndSaveUuid()
        } else {
            return@withContext try {
                // Parsing and re-printing normalizes the stored text: for example "1-2-3-4-5"
                // becomes "00000001-0002-0003-0004-000000000005", and lowercase hex digits become
                // uppercase.
                UUID.fromString(savedUuid).toString().uppercase(Locale.getDefault())
            } catch (e: IllegalArgumentException) {
                // Saved UUID is not in a proper format
                Timber.e(e)
                // The fetch also overwrites the malformed saved value, so the next call reads the
                // new one.
                fetchAndSaveUuid()
            }
        }
    }

    private suspend fun fetchAndSaveUuid(): String {
        val uuid = zenvoTorUuidNetworkDataSource.getUuid().uuid
        playerPreferences.setZenvoTorUuid(uuid)
        return uuid
    }

    suspend fun clearZenvoTorUuid() = withContext(ioDispatcher) {
        playerPreferences.clearZenvoTorUuid()
    }

}
