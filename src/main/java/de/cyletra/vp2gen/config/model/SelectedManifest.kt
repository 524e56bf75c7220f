/*
 * Pairs a manifest with the index of one of its sources, defaulting to the manifest's own
 * main-source choice, and exposes that source's url plus the manifest type and its quality flags.
 * The constructor rejects an out-of-range index, so the selectedSource getter can index sources
 * directly. Equality and hashing use only the manifest and the index.
 */
package de.cyletra.vp2gen.config.model

import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source

/**
 * A manifest playlist, with an selectedMainSourceIndex to choose which source in the manifest is used to play
 */
abstract class SelectedManifest(

    val manifest: Manifest,

    val selectedSourceIndex: Int = manifest.selectMainSourceIndex()

) {

    val selectedSource: Source
        get() = manifest.sources[selectedSourceIndex]

    val url: String
        get() = selectedSource.url

    val type: ManifestType
        get() = manifest.type

    init {
        // Also checks the default index; with three sources, only 0 to 2 pass, while 3 or -1
        // throws.
        if (selectedSourceIndex >= manifest.sources.size || selectedSourceIndex < 0) {
            throw IndexOutOfBoundsException(
                "selectedSourceIndex: $selectedSourceIndex" +
                    " passed in SelectedManifest constructor is " +
                    "out of bounds of manifest sources size: ${manifest.sources.size}",
            )
        }
    }

    fun isSd() = type.isSd
    fun isHd() = type.isHd
    fun isUhd() = type.isUhd
    fun isDownload() = type.isDownload

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedManifest) return false
        if (manifest != other.manifest) return false
        return selectedSourceIndex == other.selectedSourceIndex
    }

    override fun hashCode(): Int {
        var result = manifest.hashCode()
        result = 31 * result + selectedSourceIndex
        return result
    }
}
