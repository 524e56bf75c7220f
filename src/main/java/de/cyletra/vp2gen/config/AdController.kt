/*
 * Derives ad toggles by combining the local PlayerConfig with the remote config's advertisement
 * section. Each roll type needs both its remote flag and the local isAdvertisement flag, while ad
 * slots depend only on the offline flag.
 */
package de.cyletra.vp2gen.config

class AdController(
    private val playerConfigProvider: PlayerConfigProvider,
    private val remoteConfigProvider: PlayerRemoteConfigProvider
) {

    fun areAdSlotsEnabled(): Boolean {
        return !playerConfigProvider.getPlayerConfig().isOffline
    }

    fun isCommercialEnabled(): Boolean {
        return playerConfigProvider.getPlayerConfig().isAdvertisement
    }

    /**
     * The remote flag is evaluated first, so the remote config is always fetched, even when
     * commercials are off locally.
     */
    suspend fun isPreRollEnabled(): Boolean {
        return remoteConfigProvider.getRemoteConfig().advertisement.enablePreroll && isCommercialEnabled()
    }

    suspend fun isMidRollEnabled(): Boolean {
        return remoteConfigProvider.getRemoteConfig().advertisement.enableMidroll && isCommercialEnabled()
    }

    suspend fun isNonLinearRollEnabled(): Boolean {
        return remoteConfigProvider.getRemoteConfig().advertisement.enableNonLinearRoll && isCommercialEnabled()
    }

    suspend fun isPostRollEnabled(): Boolean {
        return remoteConfigProvider.getRemoteConfig().advertisement.enablePostroll && isCommercialEnabled()
    }
}
