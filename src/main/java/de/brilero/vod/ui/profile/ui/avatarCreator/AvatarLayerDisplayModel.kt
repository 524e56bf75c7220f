/*
 * Wraps one AvatarLayer with its resolved translation key and a mutable selection flag for the
 * creator UI.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

import de.brilero.vod.api.generic.model.profile.AvatarLayer

class AvatarLayerDisplayModel(val avatarLayer: AvatarLayer,
                              val translationKey: String,
                              var isSelected: Boolean
) {
    /**
     * Equality and hash rest on avatarLayer alone, so changing isSelected or having a different
     * key never changes them.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is AvatarLayerDisplayModel) {
            return false
        }

        return avatarLayer == other.avatarLayer
    }

    override fun hashCode(): Int {
        return avatarLayer.hashCode() * 31
    }

    override fun toString(): String {
        return "AvatarLayerDisplayModel(avatarLayer=$avatarLayer, translationKey=$translationKey, selected=$isSelected)"
    }
}
