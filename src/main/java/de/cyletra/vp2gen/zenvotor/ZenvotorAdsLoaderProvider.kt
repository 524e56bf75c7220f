/*
 * Gives ExoPlayer an AdsLoader for media items that carry an ads configuration, building a
 * ZenvotorAdsLoader from the scope, error reporter and preferences passed to the constructor.
 */
package de.cyletra.vp2gen.zenvotor

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ads.AdsLoader
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.core.player.CBCForwardingPlayer
import de.cyletra.vp2gen.core.player.PlayerPreferences
import kotlinx.coroutines.CoroutineScope

internal class ZenvotorAdsLoaderProvider(
    private val coroutineScope: CoroutineScope,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val playerPreferences: PlayerPreferences,
    private val player: CBCForwardingPlayer? = null
) : AdsLoader.Provider {
    /**
     * With no player this reports an IllegalStateException and returns null instead of throwing;
     * otherwise every call builds a new ZenvotorAdsLoader.
     */
    override fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader? {
        // Because player is a read-only property, the null check smart-casts it for the else
        // branch. Construct the provider with a player, since the default null makes every call
        // report an error and return no loader.
        return when (player) {
            null -> {
                errorReportingProvider.report(IllegalStateException("ZenvotorAdsLoaderProvider::getAdsLoader called without providing player first"))
                null
            }
            else -> {
                ZenvotorAdsLoader(
                    player = player,
                    coroutineScope = coroutineScope,
                    errorReportingProvider = errorReportingProvider,
                    playerPreferences = playerPreferences
                )
            }
        }
    }
}
