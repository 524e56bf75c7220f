// Stand-in for the NPAW (Youbora) analytics plugin v7 (com.npaw.*):
// the ExoPlayer adapter. The stand-in watches nothing.
package com.npaw.exoplayer

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.npaw.analytics.video.base.BaseAdapter

class ExoPlayerAdapter(val context: Context, val player: ExoPlayer?) : BaseAdapter() {
    fun unregisterListeners() {}

    fun dispose() {}
}
