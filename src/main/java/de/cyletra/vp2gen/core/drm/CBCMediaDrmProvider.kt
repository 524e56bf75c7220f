package de.cyletra.vp2gen.core.drm

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DummyExoMediaDrm
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.util.Util

import de.cyletra.vp2gen.exception.PlayerDrmInitialisationException

import java.util.UUID

import timber.log.Timber

/**
 * provide a framework media drm; optional we try to force a specific device to use L3 Widevine
 */
internal class CBCMediaDrmProvider(private val l3ForcedDevices: Set<String> = emptySet()) :
    ExoMediaDrm.Provider {
    /**
     * Returns a framework drm for the scheme, or throws when only a dummy drm is available; it
     * never hands out a DummyExoMediaDrm.
     */
    override fun acquireExoMediaDrm(uuid: UUID): ExoMediaDrm {
        val drm = FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid)
        // Only Widevine on a device whose model string exactly matches an entry is downgraded; all
        // other cases keep the framework default level.
        if (C.WIDEVINE_UUID == uuid && l3ForcedDevices.contains(Util.MODEL)) {
            drm.setPropertyString("securityLevel", "L3")
            Timber.i("!!! forcing device to play WVL3")
        }

        // a dummy drm means no framework drm could be acquired for the requested scheme
        if (drm is DummyExoMediaDrm) {
            throw PlayerDrmInitialisationException(uuid)
        }

        return drm
    }
}
