/*
 * Supplies the player's video renderers: the custom PlayerMediaCodecVideoRenderer and, when the
 * extension mode allows it and the class can be loaded, a VP9 extension renderer created by
 * reflection. The scope, time provider, error reporting provider and FPS controller are held only
 * to hand them to the custom renderer on each build. The custom renderer's event listener is
 * wrapped so that decoder lifecycle events, codec errors and input format changes also leave
 * breadcrumbs. Failures while creating the extension renderer are reported or logged rather than
 * thrown, so the list then holds the custom renderer alone.
 */
package de.cyletra.vp2gen.core.player

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList
import java.util.concurrent.CancellationException

@Suppress("UnsafeOptInUsageError")
internal class PlayerRenderersFactory(
    context: Context,
    private val scope: CoroutineScope,
    private val timeProvider: PlayerTimeProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val fpsController: PlayerFPSController,
) : DefaultRenderersFactory(context) {

    /**
     * Returns a delegate that forwards every callback to eventListener unchanged; for decoder
     * initialization and release, codec errors and the two-argument input format change it then
     * adds a breadcrumb, always after the forward.
     */
    private fun getVideoRendererEventListener(eventListener: VideoRendererEventListener): VideoRendererEventListener {
        return object : VideoRendererEventListener {
            override fun onVideoDecoderInitialized(
                decoderName: String,
                initializedTimestampMs: Long,
                initializationDurationMs: Long
            ) {
                eventListener.onVideoDecoderInitialized(
                    decoderName,
                    initializedTimestampMs,
                    initializationDurationMs
                )
                errorReportingProvider.leaveBreadcrumb("onVideoDecoderInitialized: $decoderName")
            }

            override fun onVideoDecoderReleased(decoderName: String) {
                eventListener.onVideoDecoderReleased(decoderName)
                errorReportingProvider.leaveBreadcrumb("onVideoDecoderReleased: $decoderName")
            }

            override fun onDroppedFrames(count: Int, elapsedMs: Long) {
                eventListener.onDroppedFrames(count, elapsedMs)
            }

            override fun onRenderedFirstFrame(output: Any, renderTimeMs: Long) {
                eventListener.onRenderedFirstFrame(output, renderTimeMs)
            }

            override fun onVideoCodecError(videoCodecError: Exception) {
                eventListener.onVideoCodecError(videoCodecError)
                errorReportingProvider.leaveBreadcrumb("onVideoCodecError: ${videoCodecError.message}")
            }

            override fun onVideoDisabled(counters: DecoderCounters) {
                eventListener.onVideoDisabled(counters)
            }

            override fun onVideoEnabled(counters: DecoderCounters) {
                eventListener.onVideoEnabled(counters)
            }

            override fun onVideoFrameProcessingOffset(
                totalProcessingOffsetUs: Long,
                frameCount: Int
            ) {
                eventListener.onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount)
            }

            override fun onVideoInputFormatChanged(
                format: Format,
                decoderReuseEvaluation: DecoderReuseEvaluation?
            ) {
                eventListener.onVideoInputFormatChanged(format, decoderReuseEvaluation)
                // decoderReuseEvaluation may be null, and the safe call then puts null into the
                // message instead of a result.
                errorReportingProvider.leaveBreadcrumb(
                    "onVideoInputFormatChanged: $format, decoderReuseEvaluation: ${decoderReuseEvaluation?.result}"
                )
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                eventListener.onVideoSizeChanged(videoSize)
            }

            /**
             * This single-argument overload is only forwarded and leaves no breadcrumb.
             */
            override fun onVideoInputFormatChanged(format: Format) {
                eventListener.onVideoInputFormatChanged(format)
            }
        }
    }

    /**
     * The superclass implementation is not called, so the video renderers added here are only the
     * custom one and, optionally, the VP9 one.
     */
    @Suppress("detekt:LongParameterList")
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        // Only this renderer gets the wrapping listener; the VP9 renderer below is given the raw
        // eventListener, so its events leave no breadcrumbs.
        out.add(
            PlayerMediaCodecVideoRenderer(
                context = context,
                scope = scope,
                mediaCodecSelector = mediaCodecSelector,
                allowedJoiningTimeMs = allowedVideoJoiningTimeMs,
                enableDecoderFallback = enableDecoderFallback,
                eventHandler = eventHandler,
                eventListener = getVideoRendererEventListener(eventListener),
                maxDroppedFramesToNotify = EVENT_DROPPED_FRAMES_NOTIFICATION_THRESHOLD,
                fpsListener = fpsController,
                timeProvider = timeProvider,
                errorReportingProvider = errorReportingProvider
            )
        )

        // These two factory settings are applied on every build, after the custom renderer has
        // already been created.
        forceDisableMediaCodecAsynchronousQueueing()
        experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(false)

        if (extensionRendererMode == EXTENSION_RENDERER_MODE_OFF) {
            return
        }

        // The extension renderer goes right after the custom renderer, or right before it in
        // PREFER mode; e.g. with an empty list the size is 1 after the add, giving index 1 for ON
        // and 0 for PREFER.
        var extensionRendererIndex = out.size
        if (extensionRendererMode == EXTENSION_RENDERER_MODE_PREFER) {
            extensionRendererIndex--
        }

        try {
            // The constructor must match (long, Handler, VideoRendererEventListener, int) exactly;
            // otherwise getConstructor throws NoSuchMethodException, which the generic catch
            // reports.
            val clazz = Class.forName("com.google.android.exoplayer2.ext.vp9.LibvpxVideoRenderer")
            val constructor = clazz.getConstructor(
                java.lang.Long.TYPE,
                Handler::class.java,
                VideoRendererEventListener::class.java,
                Integer.TYPE
            )
            val renderer = constructor.newInstance(
                allowedVideoJoiningTimeMs,
                eventHandler,
                eventListener,
                EVENT_DROPPED_FRAMES_NOTIFICATION_THRESHOLD
            ) as Renderer
            out.add(
                extensionRendererIndex,
                renderer
            )
            errorReportingProvider.leaveBreadcrumb("PlayerRenderersFactory:: loaded LibvpxVideoRenderer.")
        } catch (e: ClassNotFoundException) {
            // A missing extension class is reported, and out keeps just the custom renderer.
            errorReportingProvider.report(
                throwable = e,
                info = "PlayerRenderersFactory:: Error instantiating VP9 extension"
            )
        } catch (e: CancellationException) {
            // java.util.concurrent.CancellationException extends IllegalStateException, so this
            // catch has to stay before the generic Exception catch; it only leaves a breadcrumb
            // and does not report.
            errorReportingProvider.leaveBreadcrumb(
                "PlayerRenderersFactory:: Error instantiating VP9 extension ${e.message}"
            )
        } catch (e: Exception) {
            errorReportingProvider.report(
                throwable = e,
                info = "PlayerRenderersFactory:: Error instantiating VP9 extension"
            )
        }
    }

    private companion object {
        /**
         * Passed to both renderers as the maximum number of dropped frames between onDroppedFrames
         * notifications.
         */
        private const val EVENT_DROPPED_FRAMES_NOTIFICATION_THRESHOLD = 50
    }
}
