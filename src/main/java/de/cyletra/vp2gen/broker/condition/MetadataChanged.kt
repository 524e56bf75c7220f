/*
 * Returns true once for each time the current video config's metadata stops equalling the value
 * remembered from the previous call, then remembers the new value.
 */
package de.cyletra.vp2gen.broker.condition

import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.PlayerState
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Checks if the metadata of the current video config has changed since the last check.
 */
class MetadataChanged: AbstractCondition, PlayerCoreContextAwareKoinComponent {
    private val videoConfigProvider: PlayerVideoConfigProvider by inject()

    var lastMetadata: Meta? = null

    override suspend fun isMet(state: PlayerState?): Boolean {
        val metadata = videoConfigProvider.getVideoConfig()?.meta
        // When nothing is remembered yet, the current metadata is only stored, so this call
        // returns false instead of reporting a change.
        if (lastMetadata == null) {
            lastMetadata = metadata
        }

        // Compares with Meta's equals, not by identity.
        if (lastMetadata == metadata) {
            // no difference
            return false
        }

        lastMetadata = metadata
        Timber.d("Metadata has changed!")
        return true
    }
}
