package de.brilero.vod.api.generic.helper

import android.graphics.Color
import de.brilero.vod.api.logger.Log

object ColorUtils {

    private val TAG = ColorUtils::class.java.canonicalName

    /**
     * Converts a string representation of a color to Android color integer.
     * If no string was provided or the string couldn't be parsed the passed default
     * value will be returned.
     * Supports "rgb" and "rgba" colors.
     */
    fun parseColor(colorString: String?, defaultColor: Int): Int {
        // Null, empty or whitespace-only input returns the default without logging.
        if (colorString.isNullOrBlank()) {
            return defaultColor
        }

        var backgroundColor = colorString.trim()

        // Only 8-digit RGBA and 3-digit RGB are rewritten; every other string, named colors included, goes to
        // Color.parseColor unchanged.
        backgroundColor =
            if (isValidRgbaColor(backgroundColor)) {
                convertToArgb(backgroundColor)
            } else if (isValidRgbColor(backgroundColor)) {
                expandRgb(backgroundColor)
            } else {
                backgroundColor
            }

        // Anything Color.parseColor rejects is logged and replaced by the default.
        return try {
            Color.parseColor(backgroundColor)
        } catch (e: Exception) {
            Log.e(TAG, "Can't parse color '$backgroundColor'", e)
            defaultColor
        }
    }

    /**
     * Converts a string representation of a color to Android color integer.
     * If no string was provided or the string couldn't be parsed null
     * will be returned.
     * Supports "rgb" and "rgba" colors.
     */
    fun parseColor(colorString: String?): Int? {
        // Same rules as the overload above, but failures yield null instead of a default.
        if (colorString.isNullOrBlank()) {
            return null
        }

        var backgroundColor = colorString.trim()

        backgroundColor =
            if (isValidRgbaColor(backgroundColor)) {
                convertToArgb(backgroundColor)
            } else if (isValidRgbColor(backgroundColor)) {
                expandRgb(backgroundColor)
            } else {
                backgroundColor
            }

        return try {
            Color.parseColor(backgroundColor)
        } catch (e: Exception) {
            Log.e(TAG, "Can't parse color '$backgroundColor'", e)
            null
        }
    }

    /**
     * Reorders RRGGBBAA into the AARRGGBB layout Color.parseColor reads, e.g. "#11223344" becomes
     * "#44112233". Every valid 8-digit string is treated as RGBA.
     */
    private fun convertToArgb(colorCode: String): String {
        return if (!isValidRgbColor(colorCode) && isValidRgbaColor(colorCode)) {
            val cleanRgba = colorCode.replace("#", "")
            if (cleanRgba.length == 8) {
                val hexA = cleanRgba.substring(6, 8)
                val hexR = cleanRgba.substring(0, 2)
                val hexG = cleanRgba.substring(2, 4)
                val hexB = cleanRgba.substring(4, 6)
                return "#$hexA$hexR$hexG$hexB"
            } else {
                colorCode
            }
        } else {
            colorCode
        }
    }

    private fun expandRgb(colorCode: String): String {
        val cleanRgb = colorCode.replace("#", "")
        return if (cleanRgb.length == 3) {
            "#" + cleanRgb.map { "$it$it" }.joinToString("")
        } else {
            colorCode
        }
    }

    private fun isValidRgbaColor(hexColor: String): Boolean {
        // Every '#' is removed, not only a leading one, before the length check.
        val colorString = hexColor.replace("#", "")
        // 'rgba' colors have 8 hex digits
        if (colorString.length == 8) {
            try {
                // check if colorString is a valid color
                val redHex = colorString.substring(0, 2).toInt(16)
                val greenHex = colorString.substring(2, 4).toInt(16)
                val blueHex = colorString.substring(4, 6).toInt(16)
                val alphaHex = colorString.substring(6, 8).toInt(16)
            } catch (e: NumberFormatException) {
                Log.e(TAG, "Can't parse color '$hexColor'", e)
                return false
            }
        } else {
            return false
        }
        return true
    }

    private fun isValidRgbColor(hexColor: String): Boolean {
        val colorString = hexColor.replace("#", "")
        // 'rgb' colors have 3 or 6 hex digits
        when (colorString.length) {
            3 -> {
                // check if colorString is a valid color
                for (c in colorString.toCharArray()) {
                    if (!c.isDigit()) {
                        val loweredChar = c.lowercaseChar()
                        // In the 3-digit form, each character must be 0-9 or a-f in either case.
                        if ('a' > loweredChar || loweredChar >= 'g') {
                            return false
                        }
                    }
                }
            }

            6 -> {
                try {
                    // check if colorString is a valid color
                    colorString.substring(0, 2).toInt(16)
                    colorString.substring(2, 4).toInt(16)
                    colorString.substring(4, 6).toInt(16)
                } catch (e: NumberFormatException) {
                    Log.e(TAG, "Can't parse color '$hexColor'", e)
                    return false
                }
            }

            else -> {
                return false
            }
        }
        return true
    }

    fun applyTransparencyToColor(color: Int, alphaFloat: Float): Int {
        // alphaFloat is expected in 0..1 and is truncated, so 0.5 gives 127. The color's own alpha
        // is replaced, not scaled.
        val alpha = (alphaFloat * 255).toInt()
        val transparentColor = Color.argb(
            alpha,
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
        return transparentColor
    }
}
