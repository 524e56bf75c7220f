/*
 * Forwards DASH period format loading to ExoPlayer's DashUtil and returns its Format, which
 * carries the DRM init data, or null as given.
 */
package de.cyletra.vp2gen.offline.model.facade

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.dash.DashUtil
import com.google.android.exoplayer2.source.dash.manifest.Period
import com.google.android.exoplayer2.upstream.DataSource

class PlayerDashUtil {
    // Instance wrapper around the static ExoPlayer call.
    fun loadFormatWithDrmInitData(dataSource: DataSource, period: Period): Format? =
        DashUtil.loadFormatWithDrmInitData(dataSource, period)
}
