/*
 * Keeps the selected video quality both in preferences and in an in-memory state flow. The flow
 * starts from the stored value, and each setPreferredQuality call writes preferences and then
 * publishes the new value, all on the injected dispatcher.
 */
package de.cyletra.vp2gen.quality

import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class PlayerVideoQualityController(
    private val preferences: PlayerPreferences,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlayerVideoQualityProvider, PlayerCoreContextAwareKoinComponent {


    /**
     * Preferences are read on first access to the flow rather than at construction; a stored null
     * is a valid starting state.
     */
    private val _selectedQualityFlow: MutableStateFlow<PlayerVideoQuality?> by lazy {
        MutableStateFlow(preferences.getVideoQuality())
    }
    override val selectedQualityFlow: StateFlow<PlayerVideoQuality?> by lazy { _selectedQualityFlow.asStateFlow() }

    override suspend fun setPreferredQuality(videoQuality: PlayerVideoQuality?) =
        withContext(dispatcher) {
            preferences.setVideoQuality(videoQuality)
            // Set after the preference write, so if that write throws, the flow keeps its old
            // value.
            _selectedQualityFlow.value = videoQuality
        }
}
