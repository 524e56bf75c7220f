/*
 * Creates a Widevine OfflineLicenseHelper through ExoPlayer's static factory, passing the license
 * URL, force flag, data source factory and event dispatcher through unchanged. The optional key
 * request parameters argument is always fixed to null, so no extra parameters reach the license
 * request.
 */
package de.cyletra.vp2gen.offline.model.facade

import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.upstream.DataSource

class PlayerOfflineLicenseHelper {
    // Instance wrapper around the static ExoPlayer call.
    fun newWidevineInstance(
        defaultLicenseUrl: String,
        forceDefaultLicenseUrl: Boolean,
        dataSourceFactory: DataSource.Factory,
        eventDispatcher: DrmSessionEventListener.EventDispatcher
    ): OfflineLicenseHelper =
        OfflineLicenseHelper.newWidevineInstance(
            defaultLicenseUrl,
            forceDefaultLicenseUrl,
            dataSourceFactory,
            null,
            eventDispatcher
        )
}
