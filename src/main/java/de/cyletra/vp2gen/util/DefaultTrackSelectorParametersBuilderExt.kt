/*
 * Caps the maximum video bitrate on a track-selection parameter builder, with a lower ceiling on
 * Android versions before M.
 */
package de.cyletra.vp2gen.util

import android.os.Build
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import kotlin.math.min

fun DefaultTrackSelector.Parameters.Builder.setMaxVideoBitRateOrMaxDefaultOnLollipop(
    deviceDetection: DeviceDetection,
    desiredBitrate: Int
): DefaultTrackSelector.Parameters.Builder {
    // Below API 23 the desired value is capped: 3000000 becomes 1500000, while 800000 stays
    // 800000.
    return if(deviceDetection.androidVersion < Build.VERSION_CODES.M) {
        setMaxVideoBitrate(min(desiredBitrate, 1500000))
    } else {
        setMaxVideoBitrate(desiredBitrate)
    }
}
