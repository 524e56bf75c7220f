/*
 * Wraps Android's CountDownTimer so that only one countdown runs at a time. startTimer cancels any
 * earlier countdown and sets isRunning. When the countdown finishes, it clears isRunning before
 * firing the optional callback. cancelTimer clears isRunning at once and stops the callback.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

import android.os.CountDownTimer
import de.brilero.vod.api.logger.Log

class BrileroAvatarCountDownTimer {
    companion object {
        private val TAG: String = BrileroAvatarCountDownTimer::class.java.canonicalName
    }

    private var timer: CountDownTimer? = null
    var isRunning: Boolean = false
        private set

    fun cancelTimer() {
        this.isRunning = false
        timer?.cancel()
    }

    fun startTimer(duration: Long, callback: (() -> Unit)? = null) {
        this.timer?.cancel()
        this.isRunning = true
        // The timer ticks every 100 ms, but each tick only logs; all real work waits for onFinish.
        val timer = object : CountDownTimer(duration, 100) {
            override fun onFinish() {
                isRunning = false
                callback?.invoke()
                Log.d(TAG, "Timer finished")
            }

            override fun onTick(millisUntilFinished: Long) {
                Log.d(TAG, "Timer tick $millisUntilFinished")
            }
        }
        this.timer = timer
        timer.start()
    }
}
