package de.cyletra.vp2gen.exception

import com.google.android.exoplayer2.ParserException

/**
 * Parser exception raised while parsing a DASH manifest.
 */
open class PlayerDashParserException(
    message: String,
    cause: Throwable,
    contentIsMalformed: Boolean,
    dataType: Int
) : ParserException(message, cause, contentIsMalformed, dataType)
