/*
 * Gives one process-wide entry point to the player's sub-APIs. Each property is fetched lazily
 * from Koin through inject() on first read, so its definition must be registered before that
 * property is used.
 */
package de.cyletra.vp2gen

import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.error.PlayerCoreErrorProvider
import de.cyletra.vp2gen.offline.PlayerOfflineApi
import de.cyletra.vp2gen.plugin.PlayerPluginApi
import org.koin.core.Koin
import org.koin.core.component.inject

public object PlayerApi : PlayerCoreContextAwareKoinComponent {

    public val controls: PlayerControlsApi by inject()
    public val quality: PlayerQualityApi by inject()
    public val plugin: PlayerPluginApi by inject()
    public val information: PlayerInformationApi by inject()
    public val playlist: PlaylistApi by inject()
    public val coreError: PlayerCoreErrorProvider by inject()
    public val audio: PlayerAudioApi by inject()
    public val offline: PlayerOfflineApi by inject()
    public val advertisement: PlayerAdvertisementApi by inject()
    public val configuration: PlayerConfigurationApi by inject()

    /**
     * Only forwards to the default getKoin of PlayerCoreContextAwareKoinComponent, which gives the
     * container every inject() above resolves from.
     */
    override fun getKoin(): Koin = super.getKoin()
}
