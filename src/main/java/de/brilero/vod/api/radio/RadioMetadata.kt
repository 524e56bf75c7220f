/*
 * Holds two optional metadata entries: data and the next one.
 */
package de.brilero.vod.api.radio

abstract class RadioMetadata {
    abstract val data: MetadataElement?

    abstract val next: MetadataElement?
}
