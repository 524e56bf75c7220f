/*
 * Holds the current User in a StateFlow seeded from PlayerPreferences and publishes each new user
 * after saving it. Readers get the value directly or observe the read-only flow.
 */
package de.cyletra.vp2gen.config

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.exception.PlayerUserConfigNotInitializedException
import de.gartenia.player.api.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PlayerUserConfigController(
    private val preferences: PlayerPreferences,
    private val playerErrorReportingProvider: PlayerErrorReportingProvider,
) : PlayerUserConfigProvider {

    /**
     * Lazy, so preferences are first read when the flow, getter or setter is first used. A first
     * call to setUserConfig therefore reads the old value before overwriting it.
     */
    private val userConfigMutableFlow: MutableStateFlow<User?> by lazy {
        MutableStateFlow(preferences.getUserConfig())
    }
    override val userConfigFlow: StateFlow<User?>
        get() = userConfigMutableFlow.asStateFlow()

    /**
     * The return type is nullable, but this never returns null; an empty value leaves a breadcrumb
     * and throws.
     */
    override fun getUserConfig(): User? {
        val value = userConfigMutableFlow.value
        if (value == null) {
            playerErrorReportingProvider.leaveBreadcrumb("UserConfigController::getUserConfig userConfigMutableFlow.value is null. This should not happen. A user config should be in place always. Further investigation is needed.")
            throw PlayerUserConfigNotInitializedException("UserConfig not available.")
        }
        return value
    }

    override fun setUserConfig(userConfig: User) {
        // Preferences are written before the flow emits, so the stored copy already matches when
        // collectors receive the new user.
        preferences.setUserConfig(userConfig)
        userConfigMutableFlow.value = userConfig
    }
}
