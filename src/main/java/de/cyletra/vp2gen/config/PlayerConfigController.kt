/*
 * Keeps the current PlayerConfig in a state flow seeded from PlayerPreferences and writes every
 * replacement through to those preferences. Readers either take a non-null snapshot, which fails
 * while nothing is stored, or observe the nullable flow.
 */
package de.cyletra.vp2gen.config

import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.exception.PlayerConfigNotInitializedException
import de.cyletra.vp2gen.model.meta.PlayerConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class PlayerConfigController(
    private val preferences: PlayerPreferences
) : PlayerConfigProvider {

    /**
     * Lazy, so preferences are first read when the getter, setter or flow is first used; the seed
     * is null if nothing was stored yet.
     */
    private val currentPlayerConfigStateFlow: MutableStateFlow<PlayerConfig?> by lazy {
        MutableStateFlow(
            preferences.getPlayerConfig()
        )
    }

    override val playerConfigFlow: StateFlow<PlayerConfig?>
        get() = currentPlayerConfigStateFlow.asStateFlow()

    /**
     * A null value is logged and then thrown as PlayerConfigNotInitializedException instead of
     * falling back to a default.
     */
    override fun getPlayerConfig(): PlayerConfig =
        currentPlayerConfigStateFlow.value ?: run {
            Timber.e("PlayerConfigController::getPlayerConfig currentPlayerConfigStateFlow.value is null. This should not happen, except on first app and content start. A PlayerConfig should be in place always. Further investigation is needed.")
            throw PlayerConfigNotInitializedException("PlayerConfigController::getPlayerConfig currentPlayerConfigStateFlow.value is null. This should not happen, except on first app and content start. A PlayerConfig should be in place always. Further investigation is needed.")
        }

    /**
     * Preferences are written before the flow gets the new value; an equal config causes no new
     * emission, as StateFlow skips equal values.
     */
    override fun setPlayerConfig(playerConfig: PlayerConfig) {
            preferences.setPlayerConfig(playerConfig)
            currentPlayerConfigStateFlow.value = playerConfig
        }
}
