package de.brilero.vod.api.utils

/**
 * One flag for the whole process. It stays set until some caller writes false.
 */
object VerticalDetailPageTracker {
    var isVerticalDetailPageOpened: Boolean = false
}
