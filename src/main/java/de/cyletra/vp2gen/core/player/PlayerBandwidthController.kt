/*
 * Collects samples from an ExoPlayer DefaultBandwidthMeter and exposes them in two ways: the
 * latest estimate as a state flow, turned into a debounced text flow, and a mean over the last ten
 * seconds. The meter calls onBandwidthSample, which timestamps each sample, publishes it, then
 * adds it to a mutex-guarded list and prunes old entries. bitrateLast10S prunes the list again and
 * averages it on demand.
 */
package de.cyletra.vp2gen.core.player

import android.os.Handler
import android.os.Looper

import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

import de.cyletra.vp2gen.config.PlayerTimeProvider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PlayerBandwidthController(
    defaultBandwidthMeter: DefaultBandwidthMeter,
    private val timeProvider: PlayerTimeProvider,
    private val coroutineScope: CoroutineScope,
    handler: Handler = Handler(Looper.getMainLooper()),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlayerBandwidthProvider, BandwidthMeter.EventListener {

    /**
     * Holds the latest bitrate estimate in bits per second and stays 0 until the first sample
     * arrives.
     */
    private val _bitrateFlow = MutableStateFlow(0L)
    fun getBitrateFlow(): StateFlow<Long> = _bitrateFlow

    private val bitrate10SMutex: Mutex = Mutex()
    /**
     * Touched only while holding bitrate10SMutex, because sampling, averaging and clearing run in
     * separate coroutines.
     */
    private val bitrate10S: MutableList<PlayerBandwidth> = mutableListOf()

    init {
        // Sample callbacks arrive on this handler's looper, which is the main thread by default.
        defaultBandwidthMeter.addEventListener(handler, this)
    }

    override fun onBandwidthSample(elapsedMs: Int, bytesTransferred: Long, bitrateEstimate: Long) {
        // The timestamp is taken before launching, so it records when the meter reported, not when
        // the coroutine runs.
        val timeOfBitrate = timeProvider.getCurrentTimeInMs()
        coroutineScope.launch {
            _bitrateFlow.emit(bitrateEstimate)
            bitrate10SMutex.withLock {
                bitrate10S.add(
                    PlayerBandwidth(
                        timeOfMeasurement = timeOfBitrate,
                        bitrate = bitrateEstimate
                    )
                )
                removeLast10SOutdatedLocked(currentTime = timeOfBitrate)
            }
        }
    }

    suspend fun bitrateLast10S(): Long {
        return withContext(ioDispatcher) {
            bitrate10SMutex.withLock {
                removeLast10SOutdatedLocked(currentTime = timeProvider.getCurrentTimeInMs())
                // Integer mean: samples of 2_000_000 and 3_000_000 give 2_500_000. With no recent
                // samples it returns Long.MIN_VALUE rather than 0.
                if (bitrate10S.isEmpty()) Long.MIN_VALUE else bitrate10S.sumOf { it.bitrate } / bitrate10S.size
            }
        }
    }

    /**
     * Callers must hold the mutex. A sample taken at 1_000 ms is kept up to 11_000 ms and dropped
     * from 11_001 ms on.
     */
    private fun removeLast10SOutdatedLocked(currentTime: Long) {
        bitrate10S.removeAll { bitrate ->
            currentTime > bitrate.timeOfMeasurement + 10_000
        }
    }

    override fun getBandwidthFlow(): Flow<String> {
        // A value is passed on only after 500 ms without a newer one, so a burst of samples
        // collapses to its last value.
        return getBitrateFlow().debounce(500).toBandwidthFlow()
    }

    private fun Flow<Long>.toBandwidthFlow(): Flow<String> {
        return map {
            // Integer division picks the largest unit that reaches 1 and truncates, so 2_500_000
            // becomes "2 Mbit/s" and 999 stays "999 bit/s".
            if (it / gBit >= 1) {
                "${it / gBit} Gbit/s"
            } else if (it / mBit >= 1) {
                "${it / mBit} Mbit/s"
            } else if (it / kBit >= 1) {
                "${it / kBit} Kbit/s"
            } else {
                "$it bit/s"
            }
        }.flowOn(ioDispatcher)
    }

    internal fun clear() {
        // Runs asynchronously, so the list may still hold samples right after clear returns.
        coroutineScope.launch {
            bitrate10SMutex.withLock {
                bitrate10S.clear()
            }
        }
    }

    private data class PlayerBandwidth(
        val timeOfMeasurement: Long, // time of measurement. Used to drop samples older than 10s
        val bitrate: Long
    )

    companion object {
        const val kBit: Int = 1000
        const val mBit: Int = 1000 * kBit
        const val gBit: Int = 1000 * mBit
    }
}
