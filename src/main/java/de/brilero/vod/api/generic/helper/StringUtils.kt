/*
 * Holds shared separator, marker, tag and label constants, plus small stateless string transforms
 * for stripping escape characters, replacing escaped newlines, replacing a few characters with
 * letter pairs and trimming trailing whitespace.
 */
package de.brilero.vod.api.generic.helper

import java.util.Locale

object StringUtils {
    const val EMPTY_STRING = ""
    const val NULL_STRING = "null"
    const val DOTS = "..."
    const val COLON = ":"
    const val SPACE = " "
    const val EMPTY = ""
    const val SEMICOLON = ";"
    const val COMMA = ","
    const val HYPHEN = "-"
    const val COLON_WITH_SPACE = COLON + SPACE
    const val SEMICOLON_WITH_SPACE = SEMICOLON + SPACE
    const val PLAYER_LOGGING_SEPARATOR_LINE =
        "----------------------------------------------------------------------------------"
    const val DASH = "-"
    const val TRIPLE_SEMICOLON = ";;;"
    const val EQUALS = "="

    private const val NO_IDS = "noIds"

    /**
     * Lowercases in the default locale first, then removes every backslash and every double quote,
     * so an input of \"Title\" with literal backslashes and quotes becomes title.
     */
    fun removeBackSlashDelimitersToLowerCase(sourceString: String): String {
        val lowerCaseString = sourceString.lowercase(Locale.getDefault())
        val backslashRemoved = lowerCaseString.replace("\\", "")
        return backslashRemoved.replace("\"", "")
    }

    fun removeBackSlashDelimiters(sourceString: String): String {
        val backslashRemoved = sourceString.replace("\\", "")
        return backslashRemoved.replace("\"", "")
    }

    /**
     * Only these four exact code points are replaced, in this order; every other character passes
     * through unchanged.
     */
    fun replaceUmlauts(str: String): String {
        var str = str
        str = str.replace("\u00fc", "ue")
        str = str.replace("\u00f6", "oe")
        str = str.replace("\u00e4", "ae")
        str = str.replace("\u00df", "ss")
        return str
    }

    /**
     * Turns the two-character sequence backslash plus n into a real line break; null stays null.
     */
    fun replaceEscapedNewlines(sourceString: String?): String? = sourceString?.replace("\\n", "\n")

    fun replaceEscapedNewlinesWithEmpty(sourceString: String?): String? =
        sourceString?.replace("\\n", "")

    /**
     * Scans back from the last index to the last non-whitespace character and keeps everything
     * before it. For "ab  ", i stops at 1 and the result is "ab". An all-whitespace input ends
     * with i at -1 and gives an empty sequence.
     */
    fun trimTrailingWhitespace(source: CharSequence?): CharSequence {
        if (source == null) {
            return ""
        }
        var i = source.length
        while (--i >= 0 && source[i].isWhitespace()) {
            // walk back over trailing whitespace
        }
        return source.subSequence(0, i + 1)
    }

    const val LOGCAT_INFO_MARK_ICON = "\u2755"
    const val OK_LOG_ICON = "\u2705"
    const val WARNING_LOG_ICON = "\u26a0\ufe0f"

    /**
     * The default lambda runs only when the receiver is null or empty, so its value is not
     * computed otherwise.
     */
    fun String?.ifNullOrEmpty(defaultValue: () -> String): String {
        return if (this.isNullOrEmpty()) {
            defaultValue() ?: ""
        } else {
            this
        }
    }

    const val PERCENTAGE = "%"
    const val SLASH = "/"
    const val OpeningBracket = "["
    const val ClosingBracket = "]"
    const val BRILERO = "brilero"
    const val TOGGOLINO = "toggolino"
    const val NULL_STRING_FORM = "null"
    const val UNKNOWN = "UNKNOWN"
    const val REGISTERED_TRADEMARK_SYMBOL = "\u00ae"
    const val UNDERSCORE = "_"
    const val TAG_PRESCHOOL = "preschool"
    const val TAG_SCHOOL = "school"
    /**
     * Written out as TAG_PRESCHOOL and TAG_SCHOOL joined by COMMA, so it must follow any change to
     * either tag.
     */
    const val TAG_ALLE_SERIEN = "preschool,school"
    const val ALL_CARD_ID = "All Tile"
    const val Backslash = "\\"
    const val ESCAPE = "\\"
    const val PIPE = "|"
}
