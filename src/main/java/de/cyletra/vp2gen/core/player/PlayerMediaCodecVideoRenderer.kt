/*
 * Wraps a MediaCodec video renderer so that it counts the frames it renders and reports frames per
 * second to an optional listener once a second while started. Both render overrides add to a
 * shared counter. A coroutine loop reads that counter, resets it each tick and divides it by the
 * time that passed, as given by the time provider. onStarted cancels any earlier loop before
 * launching a new one, and onStopped cancels the loop before the superclass stops. Decoder
 * exceptions also leave a breadcrumb with the codec name and its diagnostic info.
 */
package de.cyletra.vp2gen.core.player

import android.content.Context
import android.os.Handler

import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter
import com.google.android.exoplayer2.mediacodec.MediaCodecDecoderException
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer
import com.google.android.exoplayer2.video.VideoRendererEventListener

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

class PlayerMediaCodecVideoRenderer(
    context: Context,
    private val scope: CoroutineScope,
    mediaCodecSelector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: VideoRendererEventListener,
    maxDroppedFramesToNotify: Int,
    var fpsListener: PlayerFPSListener?,
    private val timeProvider: PlayerTimeProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
) : MediaCodecVideoRenderer(
    context,
    MediaCodecAdapter.Factory.DEFAULT,
    mediaCodecSelector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    maxDroppedFramesToNotify,
) {
    private var fpsJob: Job? = null
    /**
     * Time of the previous tick; 0 means no tick has run yet, so the first tick only stores the
     * time and reports nothing.
     */
    private var lastTime = 0L
    /**
     * Frames rendered since the last tick; the render overrides raise it and calculateFPS resets
     * it.
     */
    private var renderCount = 0

    override fun createDecoderException(
        cause: Throwable,
        codecInfo: MediaCodecInfo?,
    ): MediaCodecDecoderException {
        val mediaCodecDecoderException = super.createDecoderException(cause, codecInfo)
        errorReportingProvider.leaveBreadcrumb(
            "CreateDecoderException for MediaCodecInfo ${codecInfo?.name}" +
                "with diagnosticInfo ${mediaCodecDecoderException.diagnosticInfo}",
        )
        return mediaCodecDecoderException
    }

    override fun onStarted() {
        log("onStarted")
        super.onStarted()
        // Cancels a loop left from an earlier start so only the newly stored fpsJob drives the
        // loop condition.
        stopFpsCalculation()
        fpsJob = scope.launch { calculateFPS() }
    }

    override fun onStopped() {
        log("onStopped")
        stopFpsCalculation()
        super.onStopped()
    }

    // Reports the rendered frames per second once a second while the job is active;
    // inTest keeps the loop running without an active job.
    suspend fun calculateFPS(inTest: (() -> Boolean)? = null) {
        try {
            while (fpsJob?.isActive == true || inTest?.invoke() == true) {
                // The count is read and reset together, so frames rendered during the delay count
                // toward the next tick.
                val renderCount = renderCount
                this.renderCount = 0
                val lastTime = this.lastTime
                val now = timeProvider.getCurrentTimeInMs()
                this.lastTime = now
                if (renderCount > 0 && lastTime > 0L) {
                    val duration = now - lastTime
                    // For example, 30 frames over 1000 ms gives 30 / 1.0 = 30.0 fps.
                    val fps = renderCount / (duration / 1000.0)
                    // A zero duration gives infinity and a negative duration gives a negative
                    // value; neither is reported.
                    if (fps >= 0 && fps != Double.POSITIVE_INFINITY) {
                        fpsListener?.onFPSChanged(fps)
                    }
                }
                delay(ONE_SECOND_MILLIS)
            }
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so the coroutine ends as cancelled; any other error is
            // reported and ends the loop.
            throw exception
        } catch (any: Throwable) {
            errorReportingProvider.report(any)
        }
    }

    /**
     * The hex hash code tells log lines from different renderer instances apart.
     */
    private fun log(message: String) = Timber.d("[${Integer.toHexString(hashCode())}] " + message)

    /**
     * Cancels the running loop, if any; errors are logged or reported instead of thrown.
     */
    private fun stopFpsCalculation() {
        try {
            fpsJob?.cancel(CancellationException(("Recreate fpsJob.")))
        } catch (same: CancellationException) {
            log(same::class.simpleName.plus(": ").plus(same.localizedMessage))
        } catch (any: Throwable) {
            errorReportingProvider.report(any)
        }
    }

    override fun renderOutputBuffer(
        codec: MediaCodecAdapter,
        index: Int,
        presentationTimeUs: Long,
    ) {
        // Counts each frame before the superclass releases it for rendering.
        renderCount++
        super.renderOutputBuffer(codec, index, presentationTimeUs)
    }

    override fun renderOutputBufferV21(
        codec: MediaCodecAdapter,
        index: Int,
        presentationTimeUs: Long,
        releaseTimeNs: Long,
    ) {
        incrementCount()
        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)
    }

    fun incrementCount() {
        renderCount++
    }

    companion object {
        const val ONE_SECOND_MILLIS = 1000L
    }
}
