/*
 * Keeps an in-memory NPAW config in front of PlayerPreferences and runs all work on the IO
 * dispatcher. setNpawConfig writes through under a mutex and skips the write when the value equals
 * the cached one. getNpawConfig returns the cache when it is set, and otherwise loads from
 * preferences under the same mutex and caches the result.
 */
package de.cyletra.vp2gen.npaw

import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.npaw.model.PlayerNpawConfig

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PlayerNpawConfigController(
    private val preferences: PlayerPreferences,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : PlayerNpawConfigProvider {

    private var currentNpawConfig: PlayerNpawConfig? = null
    private var preferenceLock = Mutex()

    override suspend fun setNpawConfig(npawConfig: PlayerNpawConfig) {
        withContext(ioDispatcher) {
            preferenceLock.withLock {
                if (npawConfig == currentNpawConfig) return@withLock

                currentNpawConfig = npawConfig
                preferences.setNpawConfig(npawConfig)
            }
        }
    }

    override suspend fun getNpawConfig(): PlayerNpawConfig? {
        return withContext(ioDispatcher) {
            // This unlocked fast path is checked again inside the lock, so two callers racing on
            // an empty cache trigger only one load; a null load leaves the cache empty for the
            // next call.
            currentNpawConfig?.let { return@withContext it }
            val storedValue = preferenceLock.withLock {
                if (currentNpawConfig == null) {
                    preferences.getNpawConfig().also { npawConfig ->
                        currentNpawConfig = npawConfig
                    }
                } else {
                    currentNpawConfig
                }
            }
            storedValue
        }
    }
}
