/*
 * Applies ad playback rules to a Yospace timeline. In LIVE mode it forbids pausing, skipping and
 * seeking. In other modes it refuses seeks made inside an active break and moves seeks back to an
 * earlier active break. It also marks breaks passed by a forward seek or skip as inactive. The
 * playback mode is the only state it keeps; each decision scans the timeline passed in.
 */
package de.cyletra.vp2gen.yospace.model

import com.yospace.admanagement.AdBreak
import com.yospace.admanagement.Advert
import com.yospace.admanagement.PlaybackPolicyHandler
import com.yospace.admanagement.Session

class PlayerYospacePlaybackPolicyHandler: PlaybackPolicyHandler {

    /**
     * Starts as LIVE, so every restriction applies until setPlaybackMode is called.
     */
    private var playbackMode: Session.PlaybackMode = Session.PlaybackMode.LIVE

    override fun canPause(playhead: Long, timeline: List<AdBreak>): Boolean {
        return playbackMode != Session.PlaybackMode.LIVE
    }

    override fun canSkip(playhead: Long, timeline: List<AdBreak>, duration: Long): Int {

        if (playbackMode == Session.PlaybackMode.LIVE) {
            return -1
        }

        isInAdvert(playhead, timeline)?.let {

            var skipOffset: Long = it.skipOffset

            // An advert skip offset of -1 is returned unchanged, which is the same value given in
            // LIVE mode or outside any advert.
            if (skipOffset == -1L) {
                return -1
            } else if (!it.isActive()) {
                // Always allow skipping an inactive advert.
                skipOffset = 0
            } else if (skipOffset >= 0) {
                // We must calculate the position relative to the start of the advert.
                skipOffset = maxOf(0L, (it.start + skipOffset) - playhead)
            }

            return skipOffset.toInt()
        }

        return -1
    }

    override fun willSeekTo(position: Long, timeline: List<AdBreak>, playhead: Long): Long {

        if (playbackMode == Session.PlaybackMode.LIVE) {
            return playhead
        }

        // If the playhead is inside an active break, the seek is refused by returning the current
        // playhead; an inactive break does not block it.
        val inAdvertBreak: AdBreak? = isInActiveBreak(playhead, timeline)

        return if (inAdvertBreak != null) playhead else run {
            // Example: with an active break at 30000, a seek to 90000 returns 30000. The first
            // active break in timeline order that starts before the target wins, and with none the
            // target is used.
            val breakPriorToPosition = firstActiveBreakPriorTo(position, timeline)
            breakPriorToPosition?.start ?: position
        }
    }

    override fun canChangeVolume(mute: Boolean, playhead: Long, timeline: List<AdBreak>): Boolean {
        return true
    }

    override fun canClickThrough(url: String, playhead: Long, timeline: List<AdBreak>): Boolean {
        return true
    }

    override fun canResize(fullScreen: Boolean, playhead: Long, timeline: List<AdBreak>): Boolean {
        return true
    }

    override fun canResizeCreative(expand: Boolean, playhead: Long, timeline: List<AdBreak>): Boolean {
        return true
    }

    override fun canStop(playhead: Long, timeline: List<AdBreak>): Boolean {
        return true
    }

    override fun didSkip(from: Long, to: Long, timeline: List<AdBreak>) {
        didSeek(from, to, timeline)
    }

    override fun didSeek(from: Long, to: Long, timeline: List<AdBreak>) {
        if (playbackMode != Session.PlaybackMode.LIVE) {
            // Only forward moves deactivate breaks; a backward seek leaves every break as it was.
            if (from < to) setInactiveAllAdBreaksBetween(from, to, timeline)
        }
    }

    override fun setPlaybackMode(mode: Session.PlaybackMode) {
        playbackMode = mode
    }

    /**
     * Finds the break and then the advert whose half-open range [start, start+duration) holds the
     * playhead, or null if there is none.
     */
    private fun isInAdvert(playhead: Long, timeline: List<AdBreak>): Advert? {

        timeline.iterator().forEach { adBreak: AdBreak ->
            if (adBreak.start <= playhead && playhead < adBreak.start + adBreak.duration) {
                adBreak.adverts.iterator().forEach { advert: Advert ->
                    if (advert.start <= playhead && playhead < advert.start + advert.duration) {
                        return advert
                    }
                }
            }
        }

        return null
    }

    /**
     * The first break containing the playhead decides the result, so an inactive one yields null
     * even if a later break also contains it.
     */
    fun isInActiveBreak(playhead: Long, timeline: List<AdBreak>): AdBreak? {
        timeline.iterator().forEach { adBreak: AdBreak ->
            if (adBreak.start <= playhead && playhead < adBreak.start + adBreak.duration) {
                if (adBreak.isActive()) {
                    return adBreak
                }
                return null
            }
        }
        return null
    }

    private fun firstActiveBreakPriorTo(position: Long, timeline: List<AdBreak>): AdBreak? {
        timeline.iterator().forEach { adBreak: AdBreak ->
            if (adBreak.start < position && adBreak.isActive()) {
                return adBreak
            }
        }

        return null
    }

    private fun setInactiveAllAdBreaksBetween(start: Long, end: Long, timeline: List<AdBreak>) {
        timeline.iterator().forEach { adBreak: AdBreak ->
            if (adBreak.isActive() && adBreak.start >= start && adBreak.start + adBreak.duration <= end) {
                adBreak.setInactive()
            }
        }
    }

}
