/*
 * Forwards player events to an NPAW video adapter. Building an instance subscribes it with the
 * plugin API to six event classes, and onExecute turns each delivered event into a custom
 * player-adapter event or an ad-adapter call for ad break start and stop or single ad start and
 * stop. remove() unsubscribes it through the same plugin API, and Builder creates instances that
 * use the default PlayerApi.plugin.
 */
package de.cyletra.vp2gen.npaw

import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.base.BaseAdapter

import de.cyletra.vp2gen.AfterAd
import de.cyletra.vp2gen.AfterAdSlot
import de.cyletra.vp2gen.BeforeAdSlotStart
import de.cyletra.vp2gen.BeforeAdStart
import de.cyletra.vp2gen.GeoBlocked
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.TrackKill
import de.cyletra.vp2gen.plugin.PlayerPluginApi
import de.cyletra.vp2gen.plugin.base.Plugin

class PlayerNpawAnalyticsPlugin(
    private val npawVideoAdapter: VideoAdapter,
    private val pluginApi: PlayerPluginApi = PlayerApi.plugin,
) : Plugin() {
    override val name = "PlayerNpawAnalyticsPlugin"

    /**
     * Subscription happens at construction, so each instance receives events until remove is
     * called.
     */
    init {
        schedule()
    }

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        // Any event outside the six handled classes matches no branch and is ignored.
        when (event) {
            is TrackKill -> {
                // The frame size goes into the event name, so width 1920 and height 1080 give
                // "kill 1920x1080".
                npawVideoAdapter.playerAdapter.fireEvent("kill ${event.width}x${event.height}")
            }
            is BeforeAdSlotStart -> {
                npawVideoAdapter.adAdapter.fireAdBreakStart()
            }
            is BeforeAdStart -> {
                npawVideoAdapter.adAdapter.fireStart()
            }
            is AfterAd -> {
                (npawVideoAdapter.adAdapter as BaseAdapter).fireStop()
            }
            is AfterAdSlot -> {
                npawVideoAdapter.adAdapter.fireAdBreakStop()
            }
            is GeoBlocked -> {
                npawVideoAdapter.playerAdapter.fireEvent("geoblocked ${event.contentId}")
            }
        }
    }

    suspend fun remove() {
        pluginApi.remove(this)
    }

    private fun schedule() {
        pluginApi.schedule(
            plugin = this,
            events = setOf(
                TrackKill::class,
                BeforeAdStart::class,
                BeforeAdSlotStart::class,
                AfterAd::class,
                AfterAdSlot::class,
                GeoBlocked::class,
            )
        )
    }

    object Builder {
        fun newInstance(npawVideoAdapter: VideoAdapter) = PlayerNpawAnalyticsPlugin(npawVideoAdapter)
    }
}
