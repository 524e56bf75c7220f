/*
 * Holds everything the player needs for one video. Every part except meta has a default. The
 * manifest getters pick the first manifest whose type has a given quality or download flag. The
 * boolean flags sort the stream type into categories. The second constructor builds the
 * ModuleConfigStore from a builder lambda.
 */
package de.cyletra.vp2gen.model.meta

import de.cyletra.vp2gen.model.advertising.Advertising
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.model.source.StreamType.AD_ONLY
import de.cyletra.vp2gen.model.source.StreamType.AUDIO
import de.cyletra.vp2gen.model.source.StreamType.AUDIOBOOK
import de.cyletra.vp2gen.model.source.StreamType.FAST
import de.cyletra.vp2gen.model.source.StreamType.LIVE_EVENT
import de.cyletra.vp2gen.model.source.StreamType.LIVE_STREAM
import de.cyletra.vp2gen.model.source.StreamType.PODCAST
import de.cyletra.vp2gen.model.source.StreamType.RADIO
import de.cyletra.vp2gen.model.source.StreamType.TTS
import de.cyletra.vp2gen.model.source.StreamType.VOD
import de.cyletra.vp2gen.model.source.Timestamps

data class VideoConfig(
    val meta: Meta,

    val advertising: Advertising = Advertising(),

    val manifests: List<Manifest> = emptyList(),
    val timestamps: Timestamps = Timestamps(),
    val behavior: Behavior = Behavior(),

    val type: StreamType = VOD,

    val moduleConfigStore: ModuleConfigStore = ModuleConfigStore(),
    val stusConfig: PlayerVideoStreamingUrlServiceConfig = PlayerVideoStreamingUrlServiceConfig()
) {
    /**
     * Each of these getters scans manifests in list order and returns the first match, or null if
     * none matches. A manifest whose type reports several flags can be returned by more than one
     * getter.
     */
    val uhdManifest: Manifest?
        get() = manifests.firstOrNull { it.type.isUhd }
    val hdManifest: Manifest?
        get() = manifests.firstOrNull { it.type.isHd }
    val sdManifest: Manifest?
        get() = manifests.firstOrNull { it.type.isSd }
    val downloadManifest: Manifest?
        get() = manifests.firstOrNull { it.type.isDownload }

    /**
     * Applies the lambda to a fresh default ModuleConfigStore. stusConfig always takes its default
     * on this path.
     */
    constructor(
        meta: Meta,
        advertising: Advertising = Advertising(),
        manifests: List<Manifest> = emptyList(),
        timestamps: Timestamps = Timestamps(),
        behavior: Behavior = Behavior(),
        type: StreamType = VOD,
        moduleConfigStoreBuilder: ModuleConfigStore.() -> Unit = {}
    ) : this(
        meta,
        advertising,
        manifests,
        timestamps,
        behavior,
        type,
        ModuleConfigStore().apply(moduleConfigStoreBuilder)
    )

    val isVOD: Boolean
        get() = type == VOD
    
    /**
     * FAST counts as live here, so isLivestream is true for three types while isLiveEvent is true
     * only for LIVE_EVENT.
     */
    val isLivestream: Boolean
        get() = type == LIVE_STREAM || type == LIVE_EVENT || type == FAST
    
    val isLiveEvent: Boolean
        get() = type == LIVE_EVENT
    
    val isAudio: Boolean
        get() = type == AUDIO || type == PODCAST || type == AUDIOBOOK || type == RADIO || type == TTS
    
    /**
     * Seeking is tied to VOD alone, so every live, audio or ad-only type reports false.
     */
    val isSeekable: Boolean
        get() = isVOD
    
    val isAdOnly: Boolean
        get() = type == AD_ONLY
}
