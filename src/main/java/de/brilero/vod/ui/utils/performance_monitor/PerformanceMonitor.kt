/*
 * Runs two independent polling loops on one main-thread Handler. Each loop's runnable samples
 * memory, hands the formatted figure to its callback on the main thread, and then reposts itself.
 * A loop runs until its stop method removes the stored runnable. Calling a start method again
 * first stops any loop of the same kind.
 */
package de.brilero.vod.ui.utils.performance_monitor

import android.app.ActivityManager
import android.os.Debug
import android.os.Handler
import android.os.Looper
import java.util.Locale

/**
 * Reports memory figures once a second on the main thread until stopped: the app's own process
 * (main memory) and the whole device (overall memory), each in GB.
 */
class PerformanceMonitor(private val activityManager: ActivityManager) {

    private val handler = Handler(Looper.getMainLooper())
    private var mainMemoryRunnable: Runnable? = null
    private var overallMemoryRunnable: Runnable? = null

    fun startMonitoringMainMemory(callback: MainMemoryInfoCallback) {
        // Stopping first means at most one loop of each kind exists. Otherwise the old runnable
        // would keep rescheduling itself with no stored reference left to remove it.
        stopMonitoringMainMemory()
        val runnable = object : Runnable {
            override fun run() {
                val memoryInfo = Debug.MemoryInfo()
                Debug.getMemoryInfo(memoryInfo)
                // getTotalPss is in kB
                callback.onMainMemoryInfoChanged(formatGb(memoryInfo.totalPss.toLong() * 1024L))
                // The next sample is scheduled only after this one has been reported, so the
                // one-second gap counts from the end of each run.
                handler.postDelayed(this, INTERVAL_MS)
            }
        }
        mainMemoryRunnable = runnable
        // The first sample runs as soon as possible, without waiting a full interval.
        handler.post(runnable)
    }

    fun startMonitoringOverallMemory(callback: OverallMemoryInfoCallback) {
        stopMonitoringOverallMemory()
        val runnable = object : Runnable {
            override fun run() {
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                // For example, totalMem of 8 GiB and availMem of 3 GiB give 5 GiB in use, which is
                // reported as "5.00".
                callback.onOverallMemoryInfoChanged(formatGb(memoryInfo.totalMem - memoryInfo.availMem))
                handler.postDelayed(this, INTERVAL_MS)
            }
        }
        overallMemoryRunnable = runnable
        handler.post(runnable)
    }

    fun stopMonitoringMainMemory() {
        // If no loop is running, this does nothing, so a stop is harmless before any start.
        mainMemoryRunnable?.let { handler.removeCallbacks(it) }
        mainMemoryRunnable = null
    }

    fun stopMonitoringOverallMemory() {
        overallMemoryRunnable?.let { handler.removeCallbacks(it) }
        overallMemoryRunnable = null
    }

    /**
     * Locale.US keeps the decimal point a dot on every device. For example, a totalPss of 524288
     * kB is 536870912 bytes, which is reported as "0.50".
     */
    private fun formatGb(bytes: Long): String =
        String.format(Locale.US, "%.2f", bytes / BYTES_PER_GB)

    private companion object {
        const val INTERVAL_MS = 1000L
        const val BYTES_PER_GB = 1024.0 * 1024.0 * 1024.0
    }
}
