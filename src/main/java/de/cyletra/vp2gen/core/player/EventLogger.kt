/*
 * Logs player events (play state, playback state, parameters, timeline shape, discontinuities and
 * DRM key changes) to Timber, and holds track and decoder diagnostics for the player.
 * Session-relative times are measured from startTimeMs, taken when the logger is built.
 * onTimelineChanged refills the shared window and period objects in place for each entry it
 * prints. printTracks suspends for the first mapped track info from the provider and matches each
 * renderer's track groups to the player's Tracks groups by id. It then prints every track's format
 * and support and, for video tracks, the platform decoders that claim that MIME type.
 */
package de.cyletra.vp2gen.core.player

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import android.os.SystemClock

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.Id3Frame
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize

import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent

import java.text.NumberFormat
import java.util.Locale

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

import timber.log.Timber

/**
 * [AnalyticsListener] for logging player events.
 */
class EventLogger(
    private val forwardingPlayer: ForwardingPlayer,
    private val trackProvider: PlayerTrackProvider,
    private val coroutineScope: CoroutineScope
) : AnalyticsListener, PlayerCoreContextAwareKoinComponent, Player.Listener, AudioRendererEventListener, VideoRendererEventListener, DrmSessionEventListener, MetadataOutput {


    /**
     * Updated from the forwarding player on every position discontinuity, so it holds the item
     * index current at the most recent discontinuity.
     */
    private var lastMediaItemIndex: Int = 0
    /**
     * Scratch objects that Timeline.getWindow and getPeriod overwrite in place; their contents
     * only describe the entry most recently fetched.
     */
    private val window = Timeline.Window()
    private val period = Timeline.Period()
    /**
     * Base for getSessionTimeString: an event 2500 ms after construction is logged as "2.50".
     */
    private val startTimeMs = SystemClock.elapsedRealtime()

    // AnalyticsListener
    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        Timber.d("onIsPlayingChanged: %s", isPlaying)
    }

    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        state: Int,
    ) {
        // playWhenReady is logged raw, and the state is mapped to a name by getStateString.
        Timber.d("state [${getSessionTimeString()}, $playWhenReady, ${getStateString(state)}")
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        // Uses the default locale, so the decimal separator in speed and pitch can differ between
        // devices.
        Timber.d("playbackParameters %s", String.format(Locale.getDefault(), "[speed=%.2f, pitch=%.2f]", playbackParameters.speed, playbackParameters.pitch))
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val periodCount = timeline.periodCount
        val windowCount = timeline.windowCount
        Timber.d("sourceInfo [periodCount=$periodCount, windowCount=$windowCount")

        // Caps the listed entries. With 5 periods and a cap of 3, periods 0 to 2 are printed,
        // followed by a single "..." line.
        val loggedPeriodCount = min(periodCount, MAX_TIMELINE_ITEM_LINES)
        for (i in 0 until loggedPeriodCount) {
            timeline.getPeriod(i, period)
            Timber.d("  period [${getTimeString(period.durationMs)}]")
        }
        if (periodCount > MAX_TIMELINE_ITEM_LINES) {
            Timber.d("  ...")
        }
        // Each window line shows its duration, then isSeekable, then isDynamic.
        val loggedWindowCount = min(windowCount, MAX_TIMELINE_ITEM_LINES)
        for (i in 0 until loggedWindowCount) {
            timeline.getWindow(i, window)
            Timber.d("  window [${getTimeString(window.durationMs)}, ${window.isSeekable}, ${window.isDynamic}]")
        }
        if (windowCount > MAX_TIMELINE_ITEM_LINES) {
            Timber.d("  ...")
        }
        Timber.d("]")
    }

    override fun onPositionDiscontinuity(reason: Int) {
        Timber.tag(TAG).d("onPositionDiscontinuity: $reason")
        // Read from the forwarding player while the discontinuity is being handled, not from the
        // event.
        lastMediaItemIndex = forwardingPlayer.currentMediaItemIndex
        Timber.d("T: $reason")
    }

    override fun onMediaItemTransition(
        eventTime: AnalyticsListener.EventTime,
        mediaItem: MediaItem?,
        reason: Int
    ) {
        Timber.d("onMediaItemTransition")
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
    }

    /**
     * Suspends until the provider's flow emits or completes. Only the first emission is used, and
     * null covers both a null value and a flow that completes without emitting.
     */
    private suspend fun printTracks(tracks: Tracks) {
        val mappedTrackInfo = trackProvider.currentMappedTrackInfoFlow.firstOrNull()
        // With no mapped info nothing can be matched, so an empty list and an error line are
        // logged.
        if (mappedTrackInfo == null) {
            Timber.d("Tracks []")
            Timber.e("ERROR: Tracks cant be loaded!")
            return
        }
        Timber.d("Tracks [")
        // Log tracks associated to renderers.
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
            val support = mappedTrackInfo.getRendererSupport(rendererIndex)
            val rendererSupport = toReadableSupportString(mappedTrackInfo.getRendererSupport(rendererIndex))
            Timber.d("  Renderer(index:$rendererIndex, type:${Util.getTrackTypeString(mappedTrackInfo.getRendererType(rendererIndex))}, name:${mappedTrackInfo.getRendererName(rendererIndex)}, supported:${rendererSupport}) [")
            if (trackGroups.length > 0) {

                for (groupIndex in 0 until trackGroups.length) {


                    // The renderer's group and the player's Tracks group are paired by TrackGroup
                    // id, and the first match wins. Indices are not compared, because the two
                    // collections can order groups differently.
                    val group = tracks.groups.firstOrNull { it.mediaTrackGroup.id == trackGroups[groupIndex].id }
                    if (group != null) {
                    Timber.d("    Group(index:$groupIndex mediaTrackGroup.id: ${group.mediaTrackGroup.id}, isAdaptiveSupported=${group.isAdaptiveSupported}, isSelected=${group.isSelected}, isSupported=${group.isSupported}, mediaTrackGroup.type=${Util.getTrackTypeString(group.mediaTrackGroup.type)}, type=${Util.getTrackTypeString(group.type)})")
                    for (trackIndex in 0 until group.length) {
                        // "[X]" only when the track is both supported and selected; a selected but
                        // unsupported track shows "[ ]".
                        val trackStatus = getTrackStatusString(group.isTrackSupported(trackIndex) && group.isTrackSelected(trackIndex))
                        // Support is looked up with groupIndex, the position in the renderer's own
                        // track group array, not the position in tracks.groups.
                        val formatSupport =
                            getFormatSupportString(mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex))
                        val trackFormat = Format.toLogString(group.getTrackFormat(trackIndex))

                            val trackDetails = buildString {
                                append("      $trackStatus Track:$trackIndex, $trackFormat, supported=$formatSupport")
                                // Video track lines end with ", decoders: [", and the lines that
                                // printDecoderCapabilities logs next appear under them.
                                if (group.type == C.TRACK_TYPE_VIDEO) {
                                    append(", decoders: [")
                                }
                            }
                            Timber.d("$trackDetails")
                            printDecoderCapabilities(group, trackIndex)
                    }

                        // Log metadata of the first track that has any.
                        for (trackIndex in 0 until group.length) {
                            val metadata = group.getTrackFormat(trackIndex).metadata
                            if (metadata != null) {
                                Timber.d("    Metadata [")
                                printMetadata(metadata, "      ")
                                Timber.d("    ]")
                                break
                            }
                        }
                        Timber.d("    ]")
                    } else {
                        // Logged when no Tracks group shares this renderer group's id, so its
                        // tracks are skipped.
                        Timber.w("trackGroup is null for renderTrackGroup $groupIndex ${trackGroups[groupIndex].id}")
                    }

                }


            }
            Timber.d("  ]")
        }
        // Log tracks not associated with a renderer.
        val unassociatedTrackGroups = mappedTrackInfo.unmappedTrackGroups
        if (unassociatedTrackGroups.length > 0) {
            Timber.d("  Renderer:None [")
            for (groupIndex in 0 until unassociatedTrackGroups.length) {
                Timber.d("    Group:$groupIndex [")
                val trackGroup = unassociatedTrackGroups[groupIndex]
                for (trackIndex in 0 until trackGroup.length) {
                    // Unmapped groups have no renderer, so every track is shown as unselected with
                    // support "NO".
                    val trackStatus = getTrackStatusString(false)
                    val formatSupport = getFormatSupportString(C.FORMAT_UNSUPPORTED_TYPE)
                    val trackFormat = Format.toLogString(trackGroup.getFormat(trackIndex))
                    Timber.d("      %s Track:%s, %s, supported=%s", trackStatus, trackIndex, trackFormat, formatSupport)
                }
                Timber.d("    ]")
            }
            Timber.d("  ]")
        }



        Timber.d("]")
    }

    private fun printDecoderCapabilities(trackGroup: Tracks.Group, trackIndex: Int) {
        // Returns at once for non-video groups, so callers may invoke it for any track.
        if (trackGroup.type != C.TRACK_TYPE_VIDEO) return

        val trackFormat = trackGroup.getTrackFormat(trackIndex)
        // The MIME type comes from the format's codecs string. When none can be derived, no
        // decoder lines are printed, but the closing bracket still is.
        val supportedMimeType = MimeTypes.getMediaMimeType(trackFormat.codecs)
        val realWidth = trackFormat.width
        val realHeight = trackFormat.height
        val realFrameRate = trackFormat.frameRate

        supportedMimeType?.let { mimeType ->
            decoderCodecInfos(mimeType).forEach { codecInfo ->
                var capabilities: MediaCodecInfo.CodecCapabilities? =
                    codecInfo.getCapabilitiesForType(mimeType)
                var videoCapabilities = capabilities?.videoCapabilities

                // Null when the codec reports no video capabilities. It is then logged as "null"
                // rather than false.
                val isSupported: Boolean? = videoCapabilities?.areSizeAndRateSupported(
                    realWidth,
                    realHeight,
                    realFrameRate.toDouble()
                )


                // isHardwareAccelerated exists only from API 29 (Q), so older devices omit that
                // field.
                val result = "${codecInfo.name}(" + (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val isHardwareAccelerated = codecInfo.isHardwareAccelerated
                    "isHardwareAccelerated=$isHardwareAccelerated, "
                } else "") +
                        "sizeAndFrameRateSupported=$isSupported" + ", achievableFrameRate=" + achievableFrameRateString(
                    videoCapabilities,
                    realWidth,
                    realHeight
                ) + ")"

                Timber.d("            $result")
            }
        }
        Timber.d("          ]")
    }

    /**
     * Returns null when capabilities are missing or the platform returns no range. The platform
     * throws IllegalArgumentException for a size the codec does not support, which is turned into
     * "not supported". A range of 23.9 to 60.0 is shown as "[23, 60]", because toInt truncates.
     */
    private fun achievableFrameRateString(
        videoCapabilities: MediaCodecInfo.VideoCapabilities?,
        realWidth: Int,
        realHeight: Int
    ): String? {
        return try {
            videoCapabilities?.getAchievableFrameRatesFor(realWidth, realHeight)?.let {
                "[${it.lower.toInt()}, ${it.upper.toInt()}]"
            }
        } catch (e: IllegalArgumentException) {
            "not supported"
        }
    }

    /**
     * Defers to the interface default and logs nothing of its own, unlike the removed and restored
     * callbacks below.
     */
    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) {
        super<AnalyticsListener>.onDrmKeysLoaded(eventTime)
    }

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime) {
        super<AnalyticsListener>.onDrmKeysRemoved(eventTime)
        // Logs both the session-relative time and the event's elapsed realtime in milliseconds.
        Timber.d("drmKeysRemoved [${getSessionTimeString()}] [${eventTime.realtimeMs}]")
    }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) {
        super<AnalyticsListener>.onDrmKeysRestored(eventTime)
        Timber.d("drmKeysRestored [${getSessionTimeString()}] [${eventTime.realtimeMs}]")
    }

    // MetadataOutput {

    override fun onMetadata(metadata: Metadata) {}

    // MetadataOutput }

    private fun getSessionTimeString(): String {
        // Elapsed realtime is monotonic, so the difference cannot go negative even if the wall
        // clock changes.
        return getTimeString(SystemClock.elapsedRealtime() - startTimeMs)
    }


    /**
     * Maps the MappedTrackInfo renderer support constants to text, with "UNKNOWN" for any other
     * value.
     */
    private fun toReadableSupportString(rendererSupport: Int) : String{
        val string = when (rendererSupport) {
            MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS -> "NO TRACKS AT ALL"
            MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS -> "NO SUPPORTED TRACKS"
            MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_EXCEEDS_CAPABILITIES_TRACKS -> "AT LEAST ONE SUPPORTED BUT NONE RENDERABLE"
            MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS -> "YES"
            else -> "UNKNOWN"
        }

        return string
    }

    private fun printMetadata(metadata: Metadata, prefix: String) {
        // The subclass checks come before the generic Id3Frame branch. Otherwise every ID3 frame
        // would print only its id. Entries that match none of the branches are skipped silently.
        for (i in 0 until metadata.length()) {
            val entry = metadata[i]
            if (entry is TextInformationFrame) {
                Timber.d("%s%s", prefix, String.format(Locale.getDefault(), "%s: value=%s", entry.id, entry.value))
            } else if (entry is UrlLinkFrame) {
                Timber.d("%s%s", prefix, String.format(Locale.getDefault(), "%s: url=%s", entry.id, entry.url))
            } else if (entry is PrivFrame) {
                Timber.d("%s%s", prefix, String.format(Locale.getDefault(), "%s: owner=%s", entry.id, entry.owner))
            } else if (entry is GeobFrame) {
                Timber.d("%s%s", prefix, String.format(Locale.getDefault(), "%s: mimeType=%s, filename=%s, description=%s", entry.id, entry.mimeType, entry.filename, entry.description))
            } else if (entry is ApicFrame) {
                Timber.d("%s%s", prefix, String.format(Locale.getDefault(), "%s: mimeType=%s, description=%s", entry.id, entry.mimeType, entry.description))
            } else if (entry is CommentFrame) {
                Timber.d("%s%s", prefix, String.format(Locale.getDefault(), "%s: language=%s, description=%s", entry.id, entry.language, entry.description))
            } else if (entry is Id3Frame) {
                Timber.d("%s%s", prefix, String.format(Locale.getDefault(), "%s", entry.id))
            } else if (entry is EventMessage) {
                Timber.d("%s%s", prefix, String.format(Locale.getDefault(), "EMSG: scheme=%s, id=%d, value=%s", entry.schemeIdUri, entry.id, entry.value))
            }
        }
    }

    /**
     * Builds a new MediaCodecList on each call, so each video track queries the platform again. It
     * keeps only decoders, and MIME types are matched case-insensitively.
     */
    private fun decoderCodecInfos(mimeType: String) =
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.toList().filter {
            !it.isEncoder
        }.filter {
            it.supportedTypes.any { type ->
                type.equals(mimeType, ignoreCase = true)
            }
        }

    companion object {
        private const val TAG = "EventLogger"
        /**
         * Limit on how many periods and how many windows onTimelineChanged lists; each kind is
         * capped separately.
         */
        private const val MAX_TIMELINE_ITEM_LINES = 3
        /**
         * Fixed to US locale with exactly two fraction digits and no grouping, so 1234567 ms
         * prints as "1234.57" on any device.
         */
        private val TIME_FORMAT: NumberFormat = NumberFormat.getInstance(Locale.US).apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
            isGroupingUsed = false
        }

        /**
         * Unknown values keep their number, for example "? 7".
         */
        private fun getStateString(state: Int): String {
            return when (state) {
                Player.STATE_BUFFERING -> "BUFFERING"
                Player.STATE_ENDED -> "ENDED"
                Player.STATE_IDLE -> "IDLE"
                Player.STATE_READY -> "READY"
                else -> "? $state"
            }
        }

        /**
         * Constants with no branch here (for example C.FORMAT_UNSUPPORTED_DRM) print "?".
         */
        private fun getFormatSupportString(formatSupport: Int): String {
            return when (formatSupport) {
                C.FORMAT_EXCEEDS_CAPABILITIES -> "NO_EXCEEDS_CAPABILITIES"
                C.FORMAT_HANDLED -> "YES"
                C.FORMAT_UNSUPPORTED_SUBTYPE -> "NO_UNSUPPORTED_TYPE"
                C.FORMAT_UNSUPPORTED_TYPE -> "NO"
                else -> "?"
            }
        }

        private fun getTrackStatusString(enabled: Boolean): String {
            return if (enabled) "[X]" else "[ ]"
        }

        private fun getTimeString(timeMs: Long): String {
            // C.TIME_UNSET prints "?". The value is divided as a float, so very large durations
            // lose millisecond precision before they are formatted.
            return if (timeMs == C.TIME_UNSET) "?" else TIME_FORMAT.format((timeMs / 1000f).toDouble())
        }
    }
}
