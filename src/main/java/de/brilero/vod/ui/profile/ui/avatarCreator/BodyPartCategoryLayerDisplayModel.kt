/*
 * Wraps one body-part category with a mutable selection flag for the creator UI.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

class BodyPartCategoryLayerDisplayModel(val category: BodyPartCategoryLayer,
                                        var isSelected: Boolean
) {
    /**
     * Equality and hash depend on category only, so two models that differ just in isSelected
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is BodyPartCategoryLayerDisplayModel) {
            return false
        }

        return category == other.category
    }

    override fun hashCode(): Int {
        return category.hashCode() * 31
    }

    override fun toString(): String {
        return "BodyPartCategoryLayerDisplayModel(category=$category, selected=$isSelected)"
    }
}
