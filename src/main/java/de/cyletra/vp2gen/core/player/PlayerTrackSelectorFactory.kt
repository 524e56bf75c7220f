/*
 * Creates a PlayerTrackSelector on each create call. Each selector gets a fresh adaptive selection
 * factory, but all of them share the one PlayerTrackController injected through Koin.
 */
package de.cyletra.vp2gen.core.player

import android.content.Context
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import org.koin.core.component.inject

internal class PlayerTrackSelectorFactory : TrackSelectorFactory, PlayerCoreContextAwareKoinComponent {
    /**
     * Resolved lazily on first access, so the controller is looked up when the first selector is
     * created.
     */
    private val trackController by inject<PlayerTrackController>()

    override fun create(context: Context): TrackSelector {
        return PlayerTrackSelector(context, AdaptiveTrackSelection.Factory(), trackController = trackController)
    }
}
