/*
 * Lists the streaming quality levels, with UNKNOWN as its own value.
 */
package de.cyletra.vp2gen.config.model

enum class StreamingQuality {
    SD,
    HD,
    UHD,
    DOWNLOAD,
    UNKNOWN
}
