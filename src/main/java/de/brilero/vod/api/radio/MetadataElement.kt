/*
 * Abstract shape of one radio metadata entry: channel, artist, song and timing fields, each a
 * nullable string left to subclasses.
 */
package de.brilero.vod.api.radio

abstract class MetadataElement {
    abstract val type: String?

    abstract val channel: String?

    abstract val artist: String?

    abstract val song: String?

    abstract val start: String?

    abstract val startTimestamp: String?

    abstract val position: String?

    abstract val separator: String?

    abstract val duration: String?

    abstract val timezone: String?
}
