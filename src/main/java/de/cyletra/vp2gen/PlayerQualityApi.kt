package de.cyletra.vp2gen

import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import kotlinx.coroutines.flow.Flow

/**
 * Video quality settings API
 */
public interface PlayerQualityApi {
    /**
     * Return flow of available quality lists. Emits upon manifest update or configuration change.
     *
     * @return flow of available video qualities
     */
    public fun getAvailableQualitiesFlow(): Flow<List<PlayerVideoQuality>>

    /**
     * Flow of preferred setting for video quality. If null, then auto.
     *
     * @return flow of the preferred video quality
     */
    public fun getPreferredQualityFlow(): Flow<PlayerVideoQuality?>

    /**
     * Set preferred setting for video quality. If null, then auto.
     *
     * @param videoQuality preferred video quality
     */
    public suspend fun setPreferredQuality(videoQuality: PlayerVideoQuality?)

}
