/*
 * A holder whose equality, hash and string form all rest on its two nullable fields, id and
 * manifest.
 */
package de.brilero.vod.ui.cbc

import de.cyletra.vp2gen.model.source.Manifest

class Video {
    private var id: String? = null
    private var manifest: Manifest? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Video) return false
        if (id != other.id) return false
        if (manifest != other.manifest) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so Videos that are equal always get equal hashes.
        return (id?.hashCode() ?: 0) * 31 + (manifest?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Video(id=$id, manifest=$manifest)"
    }
}
