// Stand-in for the Zenvotor smartclientcore ad SDK (interfaces package): the player facade the
// SDK drives, the core and ad slot APIs it hands out, and their value types. The stand-in ad slot
// plays no ad: starting or stopping a slot ends it at once (unless a test set
// SmartClientCore.loadsAdTags: then it plays the one ad of the tag's VAST answer).
package tv.zenvotor.smartclientcore.interfaces

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import java.net.URL
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.zenvotor.smartclientcore.AD_VARIANT
import tv.zenvotor.smartclientcore.AdInfo
import tv.zenvotor.smartclientcore.AdLinearityType
import tv.zenvotor.smartclientcore.EVENT
import tv.zenvotor.smartclientcore.GlobalConfig
import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP
import tv.zenvotor.smartclientcore.PublicAdSlot
import tv.zenvotor.smartclientcore.SmartClientCore
import tv.zenvotor.smartclientcore.Timeouts
import tv.zenvotor.smartclientcore.bridge.EventListener
import com.iab.omid.library.smartcliptv.adsession.FriendlyObstructionPurpose

interface FacadeBase {
    fun addEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit)
    fun removeEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit)
    fun mute()
    fun unmute()
    fun pause()
    fun play()
    fun seek(offset: Double)
    fun getVolume(): Double
    fun setVolume(volume: Double)
    fun getCurrentContentSource(): ContentSource?
    fun getCurrentTime(): Double
    fun getDuration(): Double
    fun getEnvironmentVars(adBreakType: String): EnvironmentVars
    fun getError(): MediaError
    fun getFriendlyObstructions(): Array<FriendlyObstruction>
    fun getPlayerElement(): View
    fun getPlayerSize(): ElementSize
    fun getViewportSize(): ElementSize
    fun handshakeVersion(apiFacade: String): String
    fun isMuted(): Boolean
    fun isPaused(): Boolean
    suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean): Boolean
    suspend fun lockContent(): ContentSource?
    suspend fun releaseContent(): Boolean
}

interface CoreInstanceInterface {
    suspend fun setup(globalConfig: GlobalConfig): AdSlotAPIInterface?
}

class Ad(val info: AdInfo?, val hasClickThrough: Boolean)

class AdEvent(val type: EVENT, val adInfo: AdInfo? = null, val adSlot: PublicAdSlot? = null)

interface AdSlotAPIInterface {
    val ad: Deferred<Ad?>
    val adSlot: Deferred<PublicAdSlot?>
    fun addEventListener(event: EVENT, callback: (AdEvent) -> Unit): EventListener<AdEvent>
    fun removeEventListener(event: EVENT, listener: EventListener<AdEvent>)
    suspend fun initAdSlot(adBreak: AdBreak<String>, environmentVars: EnvironmentVars)
    suspend fun startAdSlot()
    suspend fun stopAdSlot()
    fun skipAd()
    fun clickThrough(openUrl: Boolean): Deferred<URL>
    fun dispose()
}

/**
 * The stand-in's ad slot API: it finds no ad, so a started or stopped slot finishes at once. With
 * SmartClientCore.loadsAdTags set by a test, a started slot plays the VAST answer's one media file.
 */
class StandInAdSlotAPI(private val facade: FacadeBase? = null) : AdSlotAPIInterface {
    private val listeners = mutableMapOf<EVENT, MutableList<EventListener<AdEvent>>>()
    private var slotOpen = false
    private var adTagUrl: String? = null
    private var vast = ""

    override val ad: Deferred<Ad?> = CompletableDeferred(null)
    override val adSlot: Deferred<PublicAdSlot?> = CompletableDeferred(null)

    override fun addEventListener(event: EVENT, callback: (AdEvent) -> Unit): EventListener<AdEvent> =
        EventListener(callback).also { listeners.getOrPut(event) { mutableListOf() }.add(it) }

    override fun removeEventListener(event: EVENT, listener: EventListener<AdEvent>) {
        listeners[event]?.remove(listener)
    }

    override suspend fun initAdSlot(adBreak: AdBreak<String>, environmentVars: EnvironmentVars) {
        slotOpen = true
        adTagUrl = adBreak.tag
        vast = ""
        val tag = adTagUrl?.takeIf { SmartClientCore.loadsAdTags } ?: return
        // as the SDK does, the slot is set up on the main thread, where the ad request takes the player's size,
        // and its VAST answer is loaded before the slot is started
        val size = facade?.let { withContext(Dispatchers.Main) { it.getPlayerSize().rect } }
        val request = tag.replaceFirst("https://", "http://") + (size?.let { "&vpw=${it.width()}&vph=${it.height()}" } ?: "")
        vast = withContext(Dispatchers.IO) { runCatching { URL(request).readText() }.getOrDefault("") }
    }

    override suspend fun startAdSlot() {
        if (!slotOpen || !SmartClientCore.loadsAdTags) return finishSlot()
        val media = Regex("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)").find(vast)?.groupValues?.get(1)
        val seconds = Regex("<Duration>(\\d+):(\\d+):(\\d+)").find(vast)?.destructured
            ?.let { (h, m, s) -> h.toInt() * 3600 + m.toInt() * 60 + s.toInt() } ?: 0
        if (media == null || facade == null) return finishSlot()
        // the SDK drives the facade (and so the player) from the main thread
        withContext(Dispatchers.Main) { playAd(facade, media, seconds) }
    }

    private suspend fun playAd(facade: FacadeBase, media: String, seconds: Int) {
        dispatch(EVENT.ON_AD_SLOT_START)
        facade.lockContent()
        // the facade sends ENDED when the ad has played: then the slot ends and content comes back
        facade.addEventListener(PLAYER_EVENT_MAP.ENDED) {
            if (slotOpen) {
                slotOpen = false
                dispatch(EVENT.ON_AD_PLAYBACK_FINISHED)
                GlobalScope.launch { facade.releaseContent() }
                dispatch(EVENT.ON_AD_SLOT_FINISHED)
                dispatch(EVENT.ON_AD_SLOT_COMPLETE)
            }
        }
        if (!facade.load(media, true, true)) return finishSlot()
        val info = AdInfo("stand-in-ad", null, AD_VARIANT.COMMERCIAL, seconds)
        dispatch(EVENT.ON_AD_STARTED, info, PublicAdSlot(1, 1, 1, seconds))
    }

    override suspend fun stopAdSlot() = finishSlot()

    override fun skipAd() = finishSlot()

    private fun finishSlot() {
        if (!slotOpen) return
        slotOpen = false
        dispatch(EVENT.ON_AD_SLOT_START)
        dispatch(EVENT.ON_AD_SLOT_FINISHED)
        dispatch(EVENT.ON_AD_SLOT_COMPLETE)
    }

    private fun dispatch(event: EVENT, adInfo: AdInfo? = null, adSlot: PublicAdSlot? = null) {
        listeners[event]?.toList()?.forEach { it.callback(AdEvent(event, adInfo, adSlot)) }
    }

    override fun clickThrough(openUrl: Boolean): Deferred<URL> =
        CompletableDeferred<URL>().apply { completeExceptionally(IllegalStateException("no ad")) }

    override fun dispose() {
        listeners.clear()
    }
}

class SeparationClip(val url: String, val forcePlay: Boolean)

class AdBreak<T>(
    val adTagUrl: T?,
    val type: AdLinearityType,
    val openingClip: SeparationClip? = null,
    val closingClip: SeparationClip? = null,
    val separationClip: SeparationClip? = null,
) {
    val tag: T? get() = adTagUrl
    val opener: SeparationClip? get() = openingClip
    val closer: SeparationClip? get() = closingClip
    val bumper: SeparationClip? get() = separationClip

    override fun toString() = "AdBreak(tag=$adTagUrl, type=$type)"
}

enum class DeviceType { TV, TABLET, MOBILE }

class EnvironmentVars(
    val rendererProvider: ViewGroup? = null,
    val maxRate: Number? = null,
    val mediaTypes: Array<String> = emptyArray(),
    val deviceType: DeviceType? = null,
    val timeouts: Timeouts? = null,
)

class ContentSource(val url: String, val startTime: Double)

class ElementSize(val rect: Rect, val mode: String)

class FriendlyObstruction(val view: View?, val purpose: FriendlyObstructionPurpose)

class MediaError(val code: Int, val message: String)
