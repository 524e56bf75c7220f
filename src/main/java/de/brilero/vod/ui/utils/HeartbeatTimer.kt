/*
 * Runs a repeating tick on a single background thread and counts elapsed milliseconds. Subclasses
 * supply onInitialized, onTick and onFinish. Callers drive the timer with start/resume, pause and
 * cancel: pause keeps elapsedTime, while cancel resets it to zero. Each tick calls onTick first,
 * then adds the interval to elapsedTime under the instance lock. With a positive duration, the
 * tick stops the timer and calls onFinish once that duration is reached.
 */
package de.brilero.vod.ui.utils

import de.brilero.vod.api.logger.Log
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

abstract class HeartbeatTimer {

    companion object {
        val TAG = AdobeAnalyticsHeartbeatManager::class.java.name
        const val ZERO_SECOND: Long = 0
        const val ONE_SECOND: Long = 1000
        const val TEN_SECONDS: Long = 10000
        const val THIRTY_SECONDS: Long = 30000
        const val ONE_MINUTE: Long = 60000

        const val TEN_SECONDS_INTERVAL = 10
        const val THIRTY_SECONDS_INTERVAL = 30

        const val DURATION_INFINITY = -1L
    }

    private val execService: ScheduledExecutorService
    private var future: Future<*>? = null

    private var interval: Long =
        ONE_SECOND// = 1 second by default
    private var duration: Long = DURATION_INFINITY

    /**
     * Counts ticks times interval, not wall-clock time.
     */
    var elapsedTime = 0L
        private set// how much the timer has run in ms
    /**
     * Volatile because callers read it while the executor thread can clear it.
     */
    @Volatile
    var isRunning: Boolean = false
        private set

    init {
        // onInitialized runs before execService is assigned, so overrides must not start the timer
        // from there.
        onInitialized()
        // The thread ends once no tick has been due for a second (cancelled, paused, finished or
        // dropped timer); start() brings up a new one.
        execService = ScheduledThreadPoolExecutor(1).apply {
            setKeepAliveTime(ONE_SECOND, TimeUnit.MILLISECONDS)
            allowCoreThreadTimeOut(true)
        }
    }

    fun cancel() {
        Log.d(TAG, "HeartbeatTimer cancel() -> calling pause()")
        synchronized(this) {
            pause()
            elapsedTime = 0
        }
    }

    fun pause() {
        if (!isRunning) {
            return
        }

        Log.d(TAG, "HeartbeatTimer pause() at $elapsedTime")

        // cancel(false) does not interrupt a tick already running. Because isRunning is then
        // cleared, such a tick skips the counting step if it reaches that check afterwards.
        future?.cancel(false)
        isRunning = false
    }

    fun resume() {
        Log.d(TAG, "HeartbeatTimer resume() at $elapsedTime -> calling start()")
        start()
    }

    fun start() {
        if (isRunning) {
            return
        }

        Log.d(TAG, "HeartbeatTimer start()")

        isRunning = true
        // The first tick runs at once, and each later tick runs interval ms after the previous one
        // finished. Ticks at about 0, 1 and 2 s leave elapsedTime at 3000.
        future = execService.scheduleWithFixedDelay({
            this@HeartbeatTimer.onTick()

            synchronized(this@HeartbeatTimer) {
                if (isRunning) {
                    elapsedTime += interval

                    // DURATION_INFINITY (-1) never finishes. With duration 10000 and interval
                    // 1000, onFinish fires on the tenth tick.
                    if (duration > 0 && elapsedTime >= duration) {
                        this@HeartbeatTimer.onFinish()
                        future?.cancel(false)
                        isRunning = false
                    }
                }
            }
        }, 0, interval, TimeUnit.MILLISECONDS)
    }

    protected abstract fun onInitialized()

    protected abstract fun onFinish()

    protected abstract fun onTick()

}
