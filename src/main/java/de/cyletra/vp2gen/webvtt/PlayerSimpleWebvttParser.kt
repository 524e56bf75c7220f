/*
 * Turns a WebVTT thumbnail track into PlayerThumbnail entries by reading it line by line as a
 * two-state machine. A timing line opens an entry, and the next non-blank line supplies its sprite
 * image and crop rectangle. Relative sprite links are resolved against the directory of the
 * track's own URL. The header line and blank lines are skipped, and any other unexpected line
 * raises PlayerMalformedWebvttException.
 */
package de.cyletra.vp2gen.webvtt

import de.cyletra.vp2gen.exception.PlayerMalformedWebvttException

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class PlayerSimpleWebvttParser {

    fun parse(webvttContent: String, webvttSourceUrl: String): List<PlayerThumbnail> {
        val result = mutableListOf<PlayerThumbnail>()
        // UTC keeps each parsed value a plain offset in milliseconds, so 00:01:05.500 becomes
        // 65500.
        val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.GERMANY).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val thumbnailUrlBase = webvttSourceUrl.extractThumbnailUrlBase()
        // Set between a timing line and its sprite line; while it is set, lines are not matched as
        // timing lines.
        var continueNextLineContainsSpritePosition = false
        var currentWebvtt: PlayerThumbnail? = null

        webvttContent.lines().forEach { line ->
            if (line.matches("\\d+:\\d+:\\d+\\.\\d+\\s*-->\\s*\\d+:\\d+:\\d+\\.\\d+.*".toRegex()) && !continueNextLineContainsSpritePosition) {
                // webvtt time slot found. store values and wait for sprite position
                continueNextLineContainsSpritePosition = true

                val timeRange = line.split("-->")
                if (timeRange.size != 2) {
                    throw PlayerMalformedWebvttException("Webvtt time range is malformed")
                }
                val startTimeRaw = timeRange[0].trim()
                val endTimeRaw = timeRange[1].trim()
                // This is a placeholder whose link, position and size are filled in once the
                // sprite line arrives; parse reads only the leading time, so cue settings after
                // the end time are ignored.
                currentWebvtt = PlayerThumbnail(
                    startTime = timeFormat.parse(startTimeRaw)?.time ?: 0,
                    endTime = timeFormat.parse(endTimeRaw)?.time ?: 0,
                    link = "",
                    xPosition = 0,
                    yPosition = 0,
                    width = 0,
                    height = 0,
                )
            } else if (line.isNotBlank() && currentWebvtt != null) {
                // found sprite position. save currentWebvtt to list
                continueNextLineContainsSpritePosition = false
                // A sprite line such as sprite.jpg#xywh=0,90,160,90 yields the base plus
                // sprite.jpg, x 0, y 90, width 160 and height 90.
                val currentWebvttAndSpritePosition = line.split("#")
                val relativeLink: String = currentWebvttAndSpritePosition[0]
                val spritePositionString: String = currentWebvttAndSpritePosition[1]

                currentWebvtt = currentWebvtt.copy(
                    link = thumbnailUrlBase + relativeLink,
                )

                val spritePosition = spritePositionString.removePrefix("xywh=").split(",")
                if (spritePosition.size != 4) {
                    throw PlayerMalformedWebvttException("Webvtt sprite positions are malformed")
                }

                result.add(
                    currentWebvtt.copy(
                        xPosition = spritePosition[0].toInt(),
                        yPosition = spritePosition[1].toInt(),
                        width = spritePosition[2].toInt(),
                        height = spritePosition[3].toInt(),
                    )
                )
                // Cleared so that a further non-timing line cannot attach to an entry that is
                // already stored.
                currentWebvtt = null
            } else if (line.isNotBlank() && line != "WEBVTT") {
                throw PlayerMalformedWebvttException("Unknown malformation in webvtt")
            }
        }

        return result
    }

    /**
     * Keeps everything up to the last slash: a/b/thumbs.vtt gives a/b/, and a name without slashes
     * gives just a slash.
     */
    private fun String.extractThumbnailUrlBase(): String {
        return this.split("/")
            .dropLast(1)
            .joinToString(separator = "/", postfix = "/")
    }
}
