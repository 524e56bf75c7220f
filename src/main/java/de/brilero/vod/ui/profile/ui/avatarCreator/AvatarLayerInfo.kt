/*
 * Compares layer identities by id, type and category, and builds its hash from type and category
 * only.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

/**
 * Identifies an avatar layer.
 */
class AvatarLayerInfo(private val id: String, val type: String, val category: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AvatarLayerInfo

        if (id != other.id) return false
        if (type != other.type) return false
        if (category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        // Leaving id out still gives equal objects equal hashes; a null category adds 0, so
        // ("hair", null) hashes as the type alone.
        return type.hashCode()+category.hashCode()
    }

    override fun toString(): String {
        return "AvatarLayerInfo(id=$id, type=$type, category=$category)"
    }
}
