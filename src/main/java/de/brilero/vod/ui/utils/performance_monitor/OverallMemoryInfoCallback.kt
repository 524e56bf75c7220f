package de.brilero.vod.ui.utils.performance_monitor

/**
 * Receives the memory in use on the whole device (total minus available), in GB formatted as text.
 */
interface OverallMemoryInfoCallback {
    fun onOverallMemoryInfoChanged(memoryInfo: String)
}
