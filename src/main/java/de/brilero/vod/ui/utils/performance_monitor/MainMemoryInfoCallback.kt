package de.brilero.vod.ui.utils.performance_monitor

/**
 * Receives the memory used by the app's own process, in GB formatted as text.
 */
interface MainMemoryInfoCallback {
    fun onMainMemoryInfoChanged(memoryInfo: String)
}
