// Stand-in for the NPAW (Youbora) analytics plugin v7 (com.npaw.*):
// the video adapter with its player and ad adapters, and its builder.
package com.npaw.analytics.video

import com.npaw.analytics.video.base.BaseAdapter
import com.npaw.core.options.AnalyticsOptions

class AdAdapter : BaseAdapter() {
    fun fireAdBreakStart() { fireEvent("adBreakStart") }

    fun fireAdBreakStop() { fireEvent("adBreakStop") }
}

class VideoAdapter internal constructor(
    val playerAdapter: BaseAdapter,
    val options: AnalyticsOptions?,
) {
    val adAdapter = AdAdapter()
}

class VideoBuilder internal constructor(private val options: AnalyticsOptions?) {
    private var playerAdapter: BaseAdapter? = null

    fun setPlayerAdapter(adapter: BaseAdapter): VideoBuilder = apply { playerAdapter = adapter }

    fun build(): VideoAdapter = VideoAdapter(playerAdapter ?: BaseAdapter(), options)
}
