/*
 * Wraps a DefaultTrackSelector and forwards the TrackSelector lifecycle, track selection and
 * parameter calls to it, while also handing each activated MappedTrackInfo to a
 * PlayerTrackController. The init and release calls reach both the base class and the wrapped
 * selector. Parameters live only in the wrapped selector, so getParameters reflects changes made
 * through setParameters, setTrackSelectionParameters and disableVideoTrack alike.
 */
package de.cyletra.vp2gen.core.player

import android.content.Context
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectorResult
import com.google.android.exoplayer2.upstream.BandwidthMeter

class PlayerTrackSelector(
    context: Context,
    adaptiveTrackSelectionFactory: AdaptiveTrackSelection.Factory,
    private val defaultTrackSelector: DefaultTrackSelector = DefaultTrackSelector(context, adaptiveTrackSelectionFactory),
    private val trackController: PlayerTrackController
) : TrackSelector() {
    override fun init(
        listener: InvalidationListener,
        bandwidthMeter: BandwidthMeter
    ) {
        super.init(listener, bandwidthMeter)
        // The wrapped selector needs the same listener, so that its own parameter changes trigger
        // a new selection in the player.
        defaultTrackSelector.init(listener, bandwidthMeter)
    }

    override fun release() {
        super.release()
        defaultTrackSelector.release()
    }

    override fun selectTracks(
        rendererCapabilities: Array<out RendererCapabilities>,
        trackGroups: TrackGroupArray,
        periodId: MediaSource.MediaPeriodId,
        timeline: Timeline
    ): TrackSelectorResult {
        return defaultTrackSelector.selectTracks(rendererCapabilities, trackGroups, periodId, timeline)
    }

    override fun getParameters(): TrackSelectionParameters {
        return defaultTrackSelector.parameters
    }

    override fun setParameters(parameters: TrackSelectionParameters) {
        defaultTrackSelector.setParameters(parameters)
    }

    /**
     * Builder form: the wrapped selector builds the parameters from the given builder and applies
     * them.
     */
    fun setTrackSelectionParameters(parametersBuilder: DefaultTrackSelector.Parameters.Builder) {
        defaultTrackSelector.setParameters(parametersBuilder)
    }

    override fun isSetParametersSupported(): Boolean {
        return defaultTrackSelector.isSetParametersSupported
    }

    override fun setAudioAttributes(audioAttributes: AudioAttributes) {
        defaultTrackSelector.setAudioAttributes(audioAttributes)
    }

    /**
     * Only a MappedTrackInfo payload is passed to the controller; any other info goes only to the
     * wrapped selector. The controller is notified before the wrapped selector sees the info.
     */
    override fun onSelectionActivated(info: Any?) {
        if (info is MappingTrackSelector.MappedTrackInfo) {
            trackController.notifyNewTrackInfo(info)
        }
        defaultTrackSelector.onSelectionActivated(info)
    }

    /**
     * The builder starts from the current parameters, so callers change only the values they set.
     */
    fun buildUponParameters(): DefaultTrackSelector.Parameters.Builder =
        defaultTrackSelector.buildUponParameters()

    /**
     * Sets the maximum video size one pixel below the given format in each dimension. For example,
     * 1920x1080 gives a limit of 1919x1079, which excludes that track and any track at least 1920
     * wide or 1080 tall. Any earlier maximum size is replaced.
     */
    fun disableVideoTrack(format: Format) {
        defaultTrackSelector.setParameters(
            buildUponParameters()
                .setMaxVideoSize(format.width - 1, format.height - 1)
        )
    }
}
