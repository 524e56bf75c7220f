/*
 * Wraps one sub-category with a mutable selection flag for the creator UI.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

class LayerSubCategoryDisplayModel(val subcategory: LayerSubCategory,
                                   var isSelected: Boolean
) {
    /**
     * Only subcategory counts for equality and hash, so isSelected can change while the model is
     * held in a set or used as a map key.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is LayerSubCategoryDisplayModel) {
            return false
        }

        return subcategory == other.subcategory
    }

    override fun hashCode(): Int {
        return subcategory.hashCode() * 31
    }

    override fun toString(): String {
        return "LayerSubCategoryDisplayModel(subcategory=$subcategory, selected=$isSelected)"
    }
}
